-- Restoration and control of the EV PDV forms: screen obrasci/RestauracijaObrazacaEVPDV, its re-booking dialog
-- ObradiViseDokumenataPanel and its control grid. Loads after 10_evpdv_a.sql and 11_evpdv_b.sql, whose form
-- tables it reads and writes.
-- A document type feeds the forms when vrstadokumenta.knjizi_evpdv names the function that books its documents:
--   knjizi_evpdv_izlaz(dok)           sales: the output book (knjige_pdvi) into forms 1, 2 and 3
--   knjizi_evpdv_ulaz(dok)            purchases: the input book (knjige_pdvu) into forms 6, 7, 8a and 8e
--   knjizi_evpdv_blagajna(dok)        cash-book documents: both books
--   knjizi_evpdv_izvod(dok, pravo)    bank statements paying farmers (double entry): ledger lines into form 7
--   knjizi_evpdv_izvod_pk1(dok, pravo) the same for simple bookkeeping (PK1)
-- A document's subject and object are those of its book rows or ledger lines; its date (dokumenta.datum) picks it
-- for a period. The form rows it books get the booking date of their book row or ledger line.

ALTER TABLE vrstadokumenta ADD COLUMN IF NOT EXISTS knjizi_evpdv varchar;

-- Every row of the 15 form tables: its common block and four amounts, the base and the VAT at the higher and at
-- the lower rate (a form without rates gives its total as osnovica_visa).
CREATE VIEW obrasci_evpdv_stavke AS
SELECT 'obrazac_evpdv1'::varchar AS naziv_obrasca, obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja,
       brojracuna, datumracuna, opis, prijava_id,
       kol_05 + kol_06 + kol_07 + kol_08 AS osnovica_visa, 0::numeric AS pdv_visa, 0::numeric AS osnovica_niza, 0::numeric AS pdv_niza
FROM obrazac_evpdv1
UNION ALL SELECT 'obrazac_evpdv02', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05 + kol_06 + kol_07 + kol_08, 0, 0, 0
FROM obrazac_evpdv02
UNION ALL SELECT 'obrazac_evpdv03', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05_osn_visa + kol_06_osn_visa + kol_07_osn_visa + kol_08_osn_visa + kol_09_osn_visa + kol_10_osn_visa + kol_11_osn_visa + kol_13_osn_visa,
       kol_05_pdv_visa + kol_06_pdv_visa + kol_09_pdv_visa + kol_10_pdv_visa + kol_11_pdv_visa + kol_13_pdv_visa,
       kol_05_osn_niza + kol_06_osn_niza + kol_07_osn_niza + kol_08_osn_niza + kol_09_osn_niza + kol_10_osn_niza + kol_11_osn_niza + kol_13_osn_niza,
       kol_05_pdv_niza + kol_06_pdv_niza + kol_09_pdv_niza + kol_10_pdv_niza + kol_11_pdv_niza + kol_13_pdv_niza
FROM obrazac_evpdv03
UNION ALL SELECT 'obrazac_evpdv03a', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       0, kol_05_pdv_visa + kol_06_pdv_visa + kol_07_pdv_visa + kol_08_pdv_visa + kol_09_pdv_visa + kol_10_pdv_visa + kol_12_pdv_visa,
       0, kol_05_pdv_niza + kol_06_pdv_niza + kol_07_pdv_niza + kol_08_pdv_niza + kol_09_pdv_niza + kol_10_pdv_niza + kol_12_pdv_niza
FROM obrazac_evpdv03a
UNION ALL SELECT 'obrazac_evpdv041', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_07, kol_08, 0, 0
FROM obrazac_evpdv041
UNION ALL SELECT 'obrazac_evpdv042', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_07_visa, kol_08_visa, kol_07_niza, kol_08_niza
FROM obrazac_evpdv042
UNION ALL SELECT 'obrazac_evpdv06', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_06_visa + kol_07_visa + kol_08_visa, kol_10, kol_06_niza + kol_07_niza + kol_08_niza, 0
FROM obrazac_evpdv06
UNION ALL SELECT 'obrazac_evpdv07', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_06, kol_07, 0, 0
FROM obrazac_evpdv07
UNION ALL SELECT 'obrazac_evpdv08a', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05_osn_visa + kol_06_osn_visa + kol_07_osn_visa + kol_08_osn_visa + kol_09_osn_visa + kol_11_osn_visa,
       kol_05_pdv_visa + kol_06_pdv_visa + kol_07_pdv_visa + kol_08_pdv_visa + kol_09_pdv_visa + kol_11_pdv_visa,
       kol_05_osn_niza + kol_06_osn_niza + kol_07_osn_niza + kol_08_osn_niza + kol_09_osn_niza + kol_11_osn_niza,
       kol_05_pdv_niza + kol_06_pdv_niza + kol_07_pdv_niza + kol_08_pdv_niza + kol_09_pdv_niza + kol_11_pdv_niza
FROM obrazac_evpdv08a
UNION ALL SELECT 'obrazac_evpdv08b', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05_osn_visa + kol_06_osn_visa + kol_07_osn_visa + kol_08_osn_visa + kol_09_osn_visa + kol_11_osn_visa, 0,
       kol_05_osn_niza + kol_06_osn_niza + kol_07_osn_niza + kol_08_osn_niza + kol_09_osn_niza + kol_11_osn_niza, 0
FROM obrazac_evpdv08b
UNION ALL SELECT 'obrazac_evpdv08d', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05 + kol_06 + kol_07 + kol_08, 0, 0, 0
FROM obrazac_evpdv08d
UNION ALL SELECT 'obrazac_evpdv08e', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       0, kol_05 + kol_06 + kol_07 + kol_08, 0, 0
FROM obrazac_evpdv08e
UNION ALL SELECT 'obrazac_evpdv08g', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05_osn_visa + kol_06_osn_visa + kol_07_osn_visa + kol_08_osn_visa + kol_10_osn_visa, 0,
       kol_05_osn_niza + kol_06_osn_niza + kol_07_osn_niza + kol_08_osn_niza + kol_10_osn_niza, 0
FROM obrazac_evpdv08g
UNION ALL SELECT 'obrazac_evpdv08v', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05 + kol_06 + kol_07, 0, 0, 0
FROM obrazac_evpdv08v
UNION ALL SELECT 'obrazac_evpdv11', obrazac_evpdv_id, subjekti_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, prijava_id,
       kol_05 + kol_06 + kol_07, 0, 0, 0
FROM obrazac_evpdv11;

-- Booking. Each book row of the document gives one row in each form where its amounts are not all 0.

CREATE FUNCTION knjizi_evpdv_izlaz(p_dok int) RETURNS void LANGUAGE sql AS $$
INSERT INTO obrazac_evpdv1 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_08)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_08 + kol_10
FROM knjige_pdvi WHERE dokumenta_id = p_dok AND kol_08 + kol_10 <> 0;
INSERT INTO obrazac_evpdv02 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_08)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_09 + kol_11
FROM knjige_pdvi WHERE dokumenta_id = p_dok AND kol_09 + kol_11 <> 0;
INSERT INTO obrazac_evpdv03 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna,
                             kol_05_osn_visa, kol_05_pdv_visa, kol_05_osn_niza, kol_05_pdv_niza)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_12, kol_13, kol_14, kol_15
FROM knjige_pdvi WHERE dokumenta_id = p_dok AND (kol_12, kol_13, kol_14, kol_15) <> (0, 0, 0, 0);
$$;
COMMENT ON FUNCTION knjizi_evpdv_izlaz(int) IS 'Izlazni računi: knjiga PDVI (kol 8 i 10 u EVPDV1 kol 8, kol 9 i 11 u EVPDV2 kol 8, kol 12-15 u EVPDV3 kol 5)';

CREATE FUNCTION knjizi_evpdv_ulaz(p_dok int) RETURNS void LANGUAGE sql AS $$
INSERT INTO obrazac_evpdv08a (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna,
                              kol_05_osn_visa, kol_05_pdv_visa, kol_05_osn_niza, kol_05_pdv_niza)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, osnovica_visa, pdv_visa, osnovica_niza, pdv_niza
FROM knjige_pdvu WHERE dokumenta_id = p_dok AND (osnovica_visa, pdv_visa, osnovica_niza, pdv_niza) <> (0, 0, 0, 0);
INSERT INTO obrazac_evpdv08e (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_05)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_13 - kol_16 - kol_18
FROM knjige_pdvu WHERE dokumenta_id = p_dok AND kol_13 - kol_16 - kol_18 <> 0;
INSERT INTO obrazac_evpdv06 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_06_visa, kol_10)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_15, kol_16
FROM knjige_pdvu WHERE dokumenta_id = p_dok AND (kol_15, kol_16) <> (0, 0);
INSERT INTO obrazac_evpdv07 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_05)
SELECT subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_17
FROM knjige_pdvu WHERE dokumenta_id = p_dok AND kol_17 <> 0;
$$;
COMMENT ON FUNCTION knjizi_evpdv_ulaz(int) IS 'Ulazni računi: knjiga PDVU (osnovica i PDV u EVPDV8a kol 5, kol 13-16-18 u EVPDV8e kol 5, uvoz kol 15/16 u EVPDV6, kol 17 u EVPDV7 kol 5)';

CREATE FUNCTION knjizi_evpdv_blagajna(p_dok int) RETURNS void LANGUAGE sql AS $$
SELECT knjizi_evpdv_izlaz(p_dok);
SELECT knjizi_evpdv_ulaz(p_dok);
$$;
COMMENT ON FUNCTION knjizi_evpdv_blagajna(int) IS 'Blagajna: knjige PDVI i PDVU kao kod izlaznih i ulaznih računa';

-- A debit line to a farmer (a partner in kooperanti) is a payment with the 8 % compensation in it (8/108 of the
-- line); form 7 gets the value paid (kol 6), the compensation (kol 7) and, when the buyer may deduct it (p_pravo 1),
-- the deductible compensation (kol 8).
CREATE FUNCTION knjizi_evpdv_izvod(p_dok int, p_pravo int) RETURNS void LANGUAGE sql AS $$
INSERT INTO obrazac_evpdv07 (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, kol_06, kol_07, kol_08)
SELECT g.subjekti_id, g.partneri_id, g.dokumenta_id, d.vrstadokumenta_id, g.datumknjizenja, d.broj, d.datum,
       g.duguje - n.nadoknada, n.nadoknada, CASE WHEN p_pravo = 1 THEN n.nadoknada ELSE 0 END
FROM knjige_glavna g
JOIN dokumenta d ON d.dokumenta_id = g.dokumenta_id
CROSS JOIN LATERAL (SELECT round(g.duguje * 8 / 108, 2) AS nadoknada) n
WHERE g.dokumenta_id = p_dok AND g.duguje <> 0 AND g.partneri_id IN (SELECT partneri_id FROM kooperanti)
$$;
COMMENT ON FUNCTION knjizi_evpdv_izvod(int, int) IS 'Izvod, plaćanje poljoprivredniku (dvojno knjigovodstvo): EVPDV7 kol 6, 7 i 8';

-- PK1 statements keep their payment lines in knjige_glavna too; only their document types differ.
CREATE FUNCTION knjizi_evpdv_izvod_pk1(p_dok int, p_pravo int) RETURNS void LANGUAGE sql AS $$
SELECT knjizi_evpdv_izvod(p_dok, p_pravo)
$$;
COMMENT ON FUNCTION knjizi_evpdv_izvod_pk1(int, int) IS 'Izvod, plaćanje poljoprivredniku (prosto knjigovodstvo PK1): EVPDV7 kol 6, 7 i 8';

-- Takes every row of the document out of the form tables.
CREATE FUNCTION rasknjizi_obrasce_evpdv(p_dok int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    t varchar;
BEGIN
    FOR t IN SELECT DISTINCT naziv_obrasca FROM obrasci_evpdv_stavke WHERE dokumenta_id = p_dok LOOP
        EXECUTE format('DELETE FROM %I WHERE dokumenta_id = $1', t) USING p_dok;
    END LOOP;
END
$$;

-- The documents dated od..do whose type feeds the forms, with their subject, object and type.
CREATE FUNCTION rest_dokumenti(p_od date, p_do date)
RETURNS TABLE(dokumenta_id int, subjekti_id int, subjekti_sifra int, kratak_naziv varchar, objekti_id int, objekti_sifra int, naziv_objekta varchar,
    vrstadokumenta_id int, naziv_dokumenta varchar, broj varchar, datum date, knjizi_evpdv varchar)
LANGUAGE sql STABLE AS $$
SELECT d.dokumenta_id, s.subjekti_id, s.subjekti_sifra, s.kratak_naziv, r.objekti_id, o.objekti_sifra, o.naziv, d.vrstadokumenta_id, v.naziv, d.broj, d.datum, v.knjizi_evpdv
FROM dokumenta d
JOIN vrstadokumenta v ON v.vrstadokumenta_id = d.vrstadokumenta_id
JOIN (SELECT k.dokumenta_id, k.subjekti_id, max(k.objekti_id) AS objekti_id
      FROM (SELECT dokumenta_id, subjekti_id, objekti_id FROM knjige_pdvi
            UNION ALL SELECT dokumenta_id, subjekti_id, objekti_id FROM knjige_pdvu
            UNION ALL SELECT dokumenta_id, subjekti_id, 0 FROM knjige_glavna) k
      GROUP BY k.dokumenta_id, k.subjekti_id) r ON r.dokumenta_id = d.dokumenta_id
JOIN subjekti s ON s.subjekti_id = r.subjekti_id
LEFT JOIN objekti o ON o.objekti_id = r.objekti_id
WHERE v.knjizi_evpdv IS NOT NULL AND d.datum BETWEEN p_od AND p_do
$$;

-- The document types that feed the forms (the screen's type list).
CREATE FUNCTION rest_id_vrstadokumenta() RETURNS TABLE(o_id_vrstadokumenta int, o_naziv_dokumenta varchar)
LANGUAGE sql STABLE AS $$
SELECT vrstadokumenta_id, coalesce(naziv, '') FROM vrstadokumenta WHERE knjizi_evpdv IS NOT NULL ORDER BY vrstadokumenta_id
$$;

-- The subject's documents dated od..do (of type vd, 0 = all) that a function of the document alone books, in date
-- order: id, booking function, number.
CREATE FUNCTION rest_id_dokumenta(p_subjekt int, p_vd int, p_od date, p_do date)
RETURNS TABLE(o_id_dokumenta int, o_knizi_evpdv varchar, o_broj_dokumenta varchar)
LANGUAGE sql STABLE AS $$
SELECT dokumenta_id, knjizi_evpdv, broj FROM rest_dokumenti(p_od, p_do)
WHERE subjekti_id = p_subjekt AND (vrstadokumenta_id = p_vd OR p_vd = 0) AND to_regprocedure(knjizi_evpdv || '(integer)') IS NOT NULL
ORDER BY datum, dokumenta_id
$$;

-- The same for the statements, which a function of the document and the right to deduct books.
CREATE FUNCTION rest_id_dokumenta_izvod(p_subjekt int, p_vd int, p_od date, p_do date)
RETURNS TABLE(o_id_dokumenta int, o_knizi_evpdv varchar, o_broj_dokumenta varchar)
LANGUAGE sql STABLE AS $$
SELECT dokumenta_id, knjizi_evpdv, broj FROM rest_dokumenti(p_od, p_do)
WHERE subjekti_id = p_subjekt AND (vrstadokumenta_id = p_vd OR p_vd = 0) AND to_regprocedure(knjizi_evpdv || '(integer,integer)') IS NOT NULL
ORDER BY datum, dokumenta_id
$$;

CREATE FUNCTION rest_broj_dok(p_subjekt int, p_vd int, p_od date, p_do date) RETURNS TABLE(o_broj_dokumenata int)
LANGUAGE sql STABLE AS $$
SELECT count(*)::int FROM rest_id_dokumenta(p_subjekt, p_vd, p_od, p_do)
$$;

-- Both statement buttons book the one list rest_id_dokumenta_izvod gives, so both count all of it.
CREATE FUNCTION rest_izvod_broj_dok(p_subjekt int, p_vd int, p_od date, p_do date) RETURNS TABLE(o_broj_dokumenata int)
LANGUAGE sql STABLE AS $$
SELECT count(*)::int FROM rest_id_dokumenta_izvod(p_subjekt, p_vd, p_od, p_do)
$$;

CREATE FUNCTION rest_pk1_broj_dok(p_subjekt int, p_vd int, p_od date, p_do date) RETURNS TABLE(o_broj_dokumenata int)
LANGUAGE sql STABLE AS $$
SELECT * FROM rest_izvod_broj_dok(p_subjekt, p_vd, p_od, p_do)
$$;

-- Per subject and object, the document types of the documents dated od..do that feed the forms, with the
-- booking function and what it books (its comment).
CREATE FUNCTION pregled_tip_ulazi_popdv(p_od date, p_do date)
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_objekti_sifra int, o_naziv_objekta varchar, o_vrstadokumenta_id int,
    o_naziv_dokumenta varchar, o_tip_dokumenta varchar, o_opis_tipa varchar)
LANGUAGE sql STABLE AS $$
SELECT DISTINCT subjekti_sifra, kratak_naziv, objekti_sifra, naziv_objekta, vrstadokumenta_id, naziv_dokumenta, knjizi_evpdv,
       obj_description(to_regproc(knjizi_evpdv), 'pg_proc')::varchar
FROM rest_dokumenti(p_od, p_do)
ORDER BY 1, 3, 5
$$;

-- The same per subject.
CREATE FUNCTION pregled_tip_ulazi_popdv_svi(p_od date, p_do date)
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_vrstadokumenta_id int, o_naziv_dokumenta varchar, o_tip_dokumenta varchar, o_opis_tipa varchar)
LANGUAGE sql STABLE AS $$
SELECT DISTINCT o_subjekti_sifra, o_kratak_naziv, o_vrstadokumenta_id, o_naziv_dokumenta, o_tip_dokumenta, o_opis_tipa
FROM pregled_tip_ulazi_popdv(p_od, p_do)
ORDER BY 1, 3
$$;

-- The documents dated od..do whose type feeds the forms and that have no row in any form.
CREATE FUNCTION pregled_tip_nisu_usli_popdv(p_od date, p_do date)
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_objekti_sifra int, o_naziv_objekta varchar, o_vrstadokumenta_id int,
    o_naziv_dokumenta varchar, o_broj varchar, o_datum date)
LANGUAGE sql STABLE AS $$
SELECT subjekti_sifra, kratak_naziv, objekti_sifra, naziv_objekta, vrstadokumenta_id, naziv_dokumenta, broj, datum
FROM rest_dokumenti(p_od, p_do) r
WHERE NOT EXISTS (SELECT 1 FROM obrasci_evpdv_stavke f WHERE f.dokumenta_id = r.dokumenta_id)
ORDER BY 1, datum, broj
$$;

-- The ledger lines to farmers of the statements dated od..do booked by p_knjizi (double entry unless named).
CREATE FUNCTION pregled_izvod_poljoprivrednik(p_od date, p_do date, p_knjizi varchar DEFAULT 'knjizi_evpdv_izvod')
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_vrstadokumenta_id int, o_naziv_dokumenta varchar, o_sifra_partnera varchar,
    o_naziv_partnera varchar, o_broj varchar, o_datum date, o_duguje numeric, o_potrazuje numeric)
LANGUAGE sql STABLE AS $$
SELECT r.subjekti_sifra, r.kratak_naziv, r.vrstadokumenta_id, r.naziv_dokumenta, p.partneri_sifra, p.kratak_naziv, r.broj, r.datum, g.duguje, g.potrazuje
FROM rest_dokumenti(p_od, p_do) r
JOIN knjige_glavna g ON g.dokumenta_id = r.dokumenta_id AND g.subjekti_id = r.subjekti_id
JOIN kooperanti k ON k.partneri_id = g.partneri_id
JOIN partneri p ON p.partneri_id = g.partneri_id
WHERE r.knjizi_evpdv = p_knjizi
ORDER BY 1, r.datum, r.broj, p.kratak_naziv
$$;

CREATE FUNCTION pregled_izvod_pk1_poljoprivrednik(p_od date, p_do date)
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_vrstadokumenta_id int, o_naziv_dokumenta varchar, o_sifra_partnera varchar,
    o_naziv_partnera varchar, o_broj varchar, o_datum date, o_duguje numeric, o_potrazuje numeric)
LANGUAGE sql STABLE AS $$
SELECT * FROM pregled_izvod_poljoprivrednik(p_od, p_do, 'knjizi_evpdv_izvod_pk1')
$$;

-- The cash-book documents dated od..do that carry VAT: base and VAT per rate from both books.
CREATE FUNCTION pregled_blagajna_pdv(p_od date, p_do date)
RETURNS TABLE(o_subjekti_sifra int, o_kratak_naziv varchar, o_objekti_sifra int, o_naziv_objekta varchar, o_vrstadokumenta_id int,
    o_naziv_dokumenta varchar, o_broj varchar, o_datum date, o_osnovica_pdv_visa numeric, o_iznos_pdv_visa numeric,
    o_osnovica_pdv_niza numeric, o_iznos_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
SELECT r.subjekti_sifra, r.kratak_naziv, r.objekti_sifra, r.naziv_objekta, r.vrstadokumenta_id, r.naziv_dokumenta, r.broj, r.datum, k.ov, k.pv, k.on, k.pn
FROM rest_dokumenti(p_od, p_do) r,
LATERAL (SELECT sum(ov) AS ov, sum(pv) AS pv, sum(onz) AS on, sum(pn) AS pn
         FROM (SELECT kol_12 AS ov, kol_13 AS pv, kol_14 AS onz, kol_15 AS pn FROM knjige_pdvi WHERE dokumenta_id = r.dokumenta_id
               UNION ALL SELECT osnovica_visa, pdv_visa, osnovica_niza, pdv_niza FROM knjige_pdvu WHERE dokumenta_id = r.dokumenta_id) x) k
WHERE r.knjizi_evpdv = 'knjizi_evpdv_blagajna' AND (k.pv <> 0 OR k.pn <> 0)
ORDER BY 1, r.datum, r.broj
$$;

-- Controls of the return's AOP lines, per document of the subject booked od..do: what the book holds (kolona 1)
-- against what the form holds (kolona 2), and where it is missing (opis knjige).
CREATE TYPE kontrola_aop_red AS (o_dokumenta_id int, o_broj_dokumenta varchar, o_datum date, o_vrstadokumenta_id int, o_objekti_sifra int,
    o_naziv_objekta varchar, o_opis_kolone1 varchar, o_iznos_kolone1 numeric, o_opis_kolone2 varchar, o_iznos_kolone2 numeric, o_opis_knjige varchar);

-- One line of a control, with the document's number, date and type and the object's code and name.
CREATE FUNCTION kontrola_aop_red(p_dok int, p_objekt int, p_opis1 varchar, p_iznos1 numeric, p_opis2 varchar, p_iznos2 numeric, p_opis varchar)
RETURNS kontrola_aop_red LANGUAGE sql STABLE AS $$
SELECT p_dok, d.broj::varchar, d.datum, d.vrstadokumenta_id, o.objekti_sifra, o.naziv::varchar, p_opis1, coalesce(p_iznos1, 0), p_opis2, coalesce(p_iznos2, 0), p_opis
FROM (SELECT 1) x
LEFT JOIN dokumenta d ON d.dokumenta_id = p_dok
LEFT JOIN objekti o ON o.objekti_id = p_objekt
$$;

-- AOP 001: output-book kol 8 and 10 against form 1; documents found on one side only.
CREATE FUNCTION kontrola_aop_001(p_subjekt int, p_od date, p_do date) RETURNS SETOF kontrola_aop_red LANGUAGE sql STABLE AS $$
WITH k AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(kol_08 + kol_10) AS iznos FROM knjige_pdvi
           WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id HAVING sum(kol_08 + kol_10) <> 0),
     f AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(osnovica_visa) AS iznos FROM obrasci_evpdv_stavke
           WHERE naziv_obrasca = 'obrazac_evpdv1' AND subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id)
SELECT r.*
FROM k FULL JOIN f USING (dokumenta_id)
CROSS JOIN LATERAL kontrola_aop_red(dokumenta_id, coalesce(k.objekti_id, f.objekti_id), 'PDVI kol 8+10', k.iznos, 'EVPDV1 kol 9', f.iznos,
                         CASE WHEN f.dokumenta_id IS NULL THEN 'Nema u EVPDV1' ELSE 'Nema u knjizi PDVI' END) r
WHERE k.dokumenta_id IS NULL OR f.dokumenta_id IS NULL
ORDER BY 3, 1
$$;

-- AOP 002: output-book kol 9 and 11 against form 2.
CREATE FUNCTION kontrola_aop_002(p_subjekt int, p_od date, p_do date) RETURNS SETOF kontrola_aop_red LANGUAGE sql STABLE AS $$
WITH k AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(kol_09 + kol_11) AS iznos FROM knjige_pdvi
           WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id HAVING sum(kol_09 + kol_11) <> 0),
     f AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(osnovica_visa) AS iznos FROM obrasci_evpdv_stavke
           WHERE naziv_obrasca = 'obrazac_evpdv02' AND subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id)
SELECT r.*
FROM k FULL JOIN f USING (dokumenta_id)
CROSS JOIN LATERAL kontrola_aop_red(dokumenta_id, coalesce(k.objekti_id, f.objekti_id), 'PDVI kol 9+11', k.iznos, 'EVPDV2 kol 9', f.iznos,
                         CASE WHEN f.dokumenta_id IS NULL THEN 'Nema u EVPDV2' ELSE 'Nema u knjizi PDVI' END) r
WHERE k.dokumenta_id IS NULL OR f.dokumenta_id IS NULL
ORDER BY 3, 1
$$;

-- AOP 003: output-book kol 12 and 13 (base and VAT at the higher rate) against form 3.
CREATE FUNCTION kontrola_aop_003(p_subjekt int, p_od date, p_do date) RETURNS SETOF kontrola_aop_red LANGUAGE sql STABLE AS $$
WITH k AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(kol_12 + kol_13) AS iznos FROM knjige_pdvi
           WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id HAVING sum(kol_12 + kol_13) <> 0),
     f AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(osnovica_visa + pdv_visa) AS iznos FROM obrasci_evpdv_stavke
           WHERE naziv_obrasca = 'obrazac_evpdv03' AND subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id
           HAVING sum(osnovica_visa + pdv_visa) <> 0)
SELECT r.*
FROM k FULL JOIN f USING (dokumenta_id)
CROSS JOIN LATERAL kontrola_aop_red(dokumenta_id, coalesce(k.objekti_id, f.objekti_id), 'PDVI kol 12+13', k.iznos, 'EVPDV3 viša stopa', f.iznos,
                         CASE WHEN f.dokumenta_id IS NULL THEN 'Nema u EVPDV3' ELSE 'Nema u knjizi PDVI' END) r
WHERE k.dokumenta_id IS NULL OR f.dokumenta_id IS NULL
ORDER BY 3, 1
$$;

-- AOP 103: output-book VAT (kol 13 + 15) against the VAT of form 3 (kol 5 to 13); documents where they differ.
CREATE FUNCTION kontrola_aop_003_razlika(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_dokumenta_id int, o_broj_dokumenta varchar, o_datum date, o_vrstadokumenta_id int, o_objekti_sifra int, o_naziv_objekta varchar,
    o_opis_kolone1 varchar, o_iznos_kolone1 numeric, o_opis_kolone2 varchar, o_iznos_kolone2 numeric, o_opis_knjige varchar, o_razlika numeric)
LANGUAGE sql STABLE AS $$
WITH k AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(kol_13 + kol_15) AS iznos FROM knjige_pdvi
           WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id),
     f AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(pdv_visa + pdv_niza) AS iznos FROM obrasci_evpdv_stavke
           WHERE naziv_obrasca = 'obrazac_evpdv03' AND subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id)
SELECT r.*, coalesce(k.iznos, 0) - coalesce(f.iznos, 0)
FROM k FULL JOIN f USING (dokumenta_id)
CROSS JOIN LATERAL kontrola_aop_red(dokumenta_id, coalesce(k.objekti_id, f.objekti_id), 'PDVI kol 13+15', k.iznos, 'EVPDV3 PDV kol 5-13', f.iznos, 'AOP 103') r
WHERE coalesce(k.iznos, 0) <> coalesce(f.iznos, 0)
ORDER BY 3, 1
$$;

-- AOP 108: input-book deductible VAT less import VAT and farmers' compensation (kol 13 - 16 - 18) against form 8e
-- (kol 5 to 8); documents where they differ.
CREATE FUNCTION kontrola_aop_108_razlika(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_dokumenta_id int, o_broj_dokumenta varchar, o_datum date, o_vrstadokumenta_id int, o_objekti_sifra int, o_naziv_objekta varchar,
    o_opis_kolone1 varchar, o_iznos_kolone1 numeric, o_opis_kolone2 varchar, o_iznos_kolone2 numeric, o_opis_knjige varchar, o_razlika numeric)
LANGUAGE sql STABLE AS $$
WITH k AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(kol_13 - kol_16 - kol_18) AS iznos FROM knjige_pdvu
           WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id),
     f AS (SELECT dokumenta_id, max(objekti_id) AS objekti_id, sum(pdv_visa) AS iznos FROM obrasci_evpdv_stavke
           WHERE naziv_obrasca = 'obrazac_evpdv08e' AND subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do GROUP BY dokumenta_id)
SELECT r.*, coalesce(k.iznos, 0) - coalesce(f.iznos, 0)
FROM k FULL JOIN f USING (dokumenta_id)
CROSS JOIN LATERAL kontrola_aop_red(dokumenta_id, coalesce(k.objekti_id, f.objekti_id), 'PDVU kol 13-16-18', k.iznos, 'EVPDV8e kol 5-8', f.iznos, 'AOP 108') r
WHERE coalesce(k.iznos, 0) <> coalesce(f.iznos, 0)
ORDER BY 3, 1
$$;

-- The subject's documents with form rows booked od..do that no return has locked (prijava_id 0), per form.
CREATE FUNCTION kontrola_ne_zakljucanih_dokumenata(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_dokumenta_id int, o_oznaka_knjige varchar, o_sifra_objekta int, o_naziv_objekta varchar, o_vrstadokumenta_id int,
    o_naziv_dokumenta varchar, o_broj varchar, o_datumknjizenja date, o_dokumenta_datum date)
LANGUAGE sql STABLE AS $$
SELECT DISTINCT f.dokumenta_id, upper(replace(f.naziv_obrasca, 'obrazac_', ''))::varchar, o.objekti_sifra, o.naziv::varchar, f.vrstadokumenta_id,
       v.naziv::varchar, d.broj::varchar, f.datumknjizenja, d.datum
FROM obrasci_evpdv_stavke f
LEFT JOIN dokumenta d ON d.dokumenta_id = f.dokumenta_id
LEFT JOIN objekti o ON o.objekti_id = f.objekti_id
LEFT JOIN vrstadokumenta v ON v.vrstadokumenta_id = f.vrstadokumenta_id
WHERE f.subjekti_id = p_subjekt AND f.datumknjizenja BETWEEN p_od AND p_do AND f.prijava_id = 0
ORDER BY 8, 1, 2
$$;

-- The subject's form rows booked od..do whose return id hangs: no PP-PDV return of the subject
-- (prijava_pdv_zaglavlje, 20_prijava.sql) with that id covers the row's booking date. One line per form and
-- return id; p_indikator 1 also sets those ids back to 0.
CREATE FUNCTION kontrola_prijava_id_visi(p_subjekt int, p_indikator int, p_od date, p_do date)
RETURNS TABLE(naziv_obrasca varchar, o_prijava_id int) LANGUAGE plpgsql AS $$
DECLARE
    r record;
BEGIN
    FOR r IN SELECT f.naziv_obrasca AS obrazac, f.prijava_id, array_agg(f.obrazac_evpdv_id) AS idovi
             FROM obrasci_evpdv_stavke f
             WHERE f.subjekti_id = p_subjekt AND f.datumknjizenja BETWEEN p_od AND p_do AND f.prijava_id <> 0
               AND NOT EXISTS (SELECT 1 FROM prijava_pdv_zaglavlje h
                               WHERE h.prijava_id = f.prijava_id AND h.subjekti_id = f.subjekti_id
                                 AND f.datumknjizenja BETWEEN h.prvi_datum AND h.drugi_datum)
             GROUP BY f.naziv_obrasca, f.prijava_id ORDER BY 1, 2 LOOP
        naziv_obrasca := r.obrazac;
        o_prijava_id := r.prijava_id;
        RETURN NEXT;
        IF p_indikator = 1 THEN
            EXECUTE format('UPDATE %I SET prijava_id = 0 WHERE obrazac_evpdv_id = ANY($1)', r.obrazac) USING r.idovi;
        END IF;
    END LOOP;
END
$$;

-- The subject's form rows that a return covers while their document is gone (left behind when a document was
-- corrected after the return was locked); the control grid lists them for deletion.
CREATE FUNCTION kontrola_obrazaca_evpdv(p_subjekt int)
RETURNS TABLE(o_obrazac_evpdv_id int, o_id_dokumenta int, o_naziv_obrasca varchar, o_datum_knjizenja date, o_vrstadokumenta_id int, o_opis varchar,
    o_brojracuna varchar, o_datumracuna date, o_osnovica_visa numeric, o_pdv_visa numeric, o_osnovica_niza numeric, o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
SELECT obrazac_evpdv_id, dokumenta_id, naziv_obrasca, datumknjizenja, vrstadokumenta_id, opis::varchar, brojracuna::varchar, datumracuna,
       osnovica_visa, pdv_visa, osnovica_niza, pdv_niza
FROM obrasci_evpdv_stavke f
WHERE subjekti_id = p_subjekt AND prijava_id <> 0 AND dokumenta_id <> 0
  AND NOT EXISTS (SELECT 1 FROM dokumenta d WHERE d.dokumenta_id = f.dokumenta_id)
ORDER BY datumknjizenja, naziv_obrasca, obrazac_evpdv_id
$$;
