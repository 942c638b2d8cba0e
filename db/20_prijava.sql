-- VAT return PP-PDV (screens prijava/, and the return made from the POPDV form in obrazacpopdv/):
-- its header and AOP lines, the lock and unlock of a return or form, and the control of the book
-- rows that no locked return holds. Loads after 02_knjige.sql. Ids that point elsewhere are 0 for
-- "none"; flags are 0/1; amounts are never NULL (the XML export reads them as numbers).

CREATE TABLE prijava_pdv_zaglavlje (
    prijava_id     serial PRIMARY KEY,
    broj_prijave   integer NOT NULL DEFAULT 0,
    subjekti_id    integer NOT NULL DEFAULT 0,
    prvi_datum     date,
    drugi_datum    date,
    zakljucano     integer NOT NULL DEFAULT 0,
    opstina        varchar,
    odgovorno_lice varchar,
    datum_prijave  date,
    povracaj_da    integer NOT NULL DEFAULT 0,
    povracaj_ne    integer NOT NULL DEFAULT 0,
    cvp            varchar
);

-- One line of the return: a left (base) and a right (VAT) field, each with its AOP code ('' = none).
CREATE TABLE prijava_pdv_stavke (
    prijava_stavke_id serial PRIMARY KEY,
    prijava_id        integer NOT NULL DEFAULT 0,
    opis              varchar,
    aop_levo          varchar NOT NULL DEFAULT '',
    iznos_levo        numeric(15,2) NOT NULL DEFAULT 0,
    aop_desno         varchar NOT NULL DEFAULT '',
    iznos_desno       numeric(15,2) NOT NULL DEFAULT 0
);
CREATE INDEX prijava_pdv_stavke_prijava ON prijava_pdv_stavke (prijava_id);

-- Locks the header with this id, subject and period: a PP-PDV return (prijava_pdv_zaglavlje), a
-- POPDV form (obrazac_popdv_dok, 21_obrazac_popdv.sql) or an input-VAT form
-- (obrazac_prethodni_pdv_dok, 30_prethodni.sql), whichever the caller holds. The period's rows of
-- the VAT books not yet in a return are stamped with the return's id: the id itself for a PP-PDV
-- return, the return made from the form for a POPDV form.
CREATE FUNCTION zakljucaj_pdv_prijavu(p_subjekt integer, p_id integer, p_od date, p_do date)
RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    v_prijava integer := 0;
    v_obrazac integer;
BEGIN
    UPDATE prijava_pdv_zaglavlje SET zakljucano = 1
     WHERE prijava_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
    IF FOUND THEN
        v_prijava := p_id;
    END IF;
    UPDATE obrazac_popdv_dok SET zakljucano = 1
     WHERE obrazac_popdv_dok_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do
    RETURNING prijava_id INTO v_obrazac;
    IF v_prijava = 0 AND v_obrazac IS NOT NULL THEN
        v_prijava := v_obrazac;
    END IF;
    UPDATE obrazac_prethodni_pdv_dok SET zakljucano = 1
     WHERE obrazac_prethodni_pdv_dok_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
    IF v_prijava <> 0 THEN
        UPDATE knjige_pdvi SET prijava_id = v_prijava
         WHERE subjekti_id = p_subjekt AND prijava_id = 0 AND datumknjizenja BETWEEN p_od AND p_do;
        UPDATE knjige_pdvu SET prijava_id = v_prijava
         WHERE subjekti_id = p_subjekt AND prijava_id = 0 AND datumknjizenja BETWEEN p_od AND p_do;
    END IF;
END $$;

-- Unlocks what zakljucaj_pdv_prijavu locked, and takes the return's stamp off the book rows.
CREATE FUNCTION otkljucaj_pdv_prijavu(p_subjekt integer, p_id integer, p_od date, p_do date)
RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    v_prijava integer := 0;
    v_obrazac integer;
BEGIN
    UPDATE prijava_pdv_zaglavlje SET zakljucano = 0
     WHERE prijava_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
    IF FOUND THEN
        v_prijava := p_id;
    END IF;
    UPDATE obrazac_popdv_dok SET zakljucano = 0
     WHERE obrazac_popdv_dok_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do
    RETURNING prijava_id INTO v_obrazac;
    IF v_prijava = 0 AND v_obrazac IS NOT NULL THEN
        v_prijava := v_obrazac;
    END IF;
    UPDATE obrazac_prethodni_pdv_dok SET zakljucano = 0
     WHERE obrazac_prethodni_pdv_dok_id = p_id AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
    IF v_prijava <> 0 THEN
        UPDATE knjige_pdvi SET prijava_id = 0 WHERE subjekti_id = p_subjekt AND prijava_id = v_prijava;
        UPDATE knjige_pdvu SET prijava_id = 0 WHERE subjekti_id = p_subjekt AND prijava_id = v_prijava;
    END IF;
END $$;

-- The subject's VAT book rows booked up to the return's last day that no locked return holds
-- (prijava_id 0): entered after the period was locked, or left out of it. A row in any locked
-- return is left out, so the return the screen shows (p_prijava) needs no test of its own.
CREATE FUNCTION kontrola_zakljucanih(p_subjekt integer, p_prijava integer, p_do date)
RETURNS TABLE (o_vrstadokumenta_id integer, o_naziv text, o_broj text, o_datum date, o_objekti_sifra integer,
               o_naknada numeric, o_pdv numeric, o_iz_knjige text)
LANGUAGE sql STABLE AS $$
    SELECT k.vrstadokumenta_id, v.naziv::text, coalesce(d.broj, k.brojracuna)::text, k.datumknjizenja,
           coalesce(o.objekti_sifra, 0), k.naknada, k.pdv, k.knjiga
    FROM (SELECT vrstadokumenta_id, dokumenta_id, objekti_id, brojracuna, datumknjizenja, kol_07 AS naknada,
                 kol_13 + kol_15 AS pdv, 'PDVI'::text AS knjiga
          FROM knjige_pdvi WHERE subjekti_id = p_subjekt AND prijava_id = 0 AND datumknjizenja <= p_do
          UNION ALL
          SELECT vrstadokumenta_id, dokumenta_id, objekti_id, brojracuna, datumknjizenja, kol_08, kol_12, 'PDVU'
          FROM knjige_pdvu WHERE subjekti_id = p_subjekt AND prijava_id = 0 AND datumknjizenja <= p_do) k
    LEFT JOIN vrstadokumenta v ON v.vrstadokumenta_id = k.vrstadokumenta_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    LEFT JOIN objekti o ON o.objekti_id = k.objekti_id
    ORDER BY k.datumknjizenja, k.knjiga, 3
$$;

-- The PP-PDV return with the POPDV sections (screen pdvprijava/): the header of prijava_pdv_zaglavlje
-- plus the e-mail, the POPDV form it was made from, the filer kind and the POB period, and its AOP
-- lines as in prijava_pdv_stavke.
CREATE TABLE prijava_popdv_zaglavlje (
    prijava_id           serial PRIMARY KEY,
    broj_prijave         integer NOT NULL DEFAULT 0,
    subjekti_id          integer NOT NULL DEFAULT 0,
    prvi_datum           date,
    drugi_datum          date,
    zakljucano           integer NOT NULL DEFAULT 0,
    opstina              varchar,
    odgovorno_lice       varchar,
    datum_prijave        date,
    povracaj_da          integer NOT NULL DEFAULT 0,
    povracaj_ne          integer NOT NULL DEFAULT 0,
    cvp                  varchar,
    elektronska_posta    varchar,
    obrazac_popdv_dok_id integer NOT NULL DEFAULT 0,
    tip_podnosioca       integer NOT NULL DEFAULT 1,
    period_pob           integer NOT NULL DEFAULT 1
);

CREATE TABLE prijava_popdv_stavke (
    prijava_stavke_id serial PRIMARY KEY,
    prijava_id        integer NOT NULL DEFAULT 0,
    opis              varchar,
    aop_levo          varchar NOT NULL DEFAULT '',
    iznos_levo        numeric(15,2) NOT NULL DEFAULT 0,
    aop_desno         varchar NOT NULL DEFAULT '',
    iznos_desno       numeric(15,2) NOT NULL DEFAULT 0
);
CREATE INDEX prijava_popdv_stavke_prijava ON prijava_popdv_stavke (prijava_id);

-- Makes the lines of a PP-PDV return anew from the subject's VAT books booked in the period, in the
-- layout of prijava_pdv_popdv (21_obrazac_popdv.sql). Output book: 001 exempt with deduction (kol 8
-- and 10), 002 exempt without (kol 9 and 11), 003/103 and 004/104 base and VAT at the general (kol
-- 12, 13) and the special rate (kol 14, 15). Input book: 006/106 import (kol 15, 16), 007/107
-- farmers (kol 17, 18), 008/108 the other purchases (base kol 11; VAT kol 13 less 16 and 18).
CREATE FUNCTION prijava_pdv_knjizenje_tabela(p_subjekt integer, p_prijava integer, p_od date, p_do date)
RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    i record;
    u record;
BEGIN
    SELECT coalesce(sum(kol_08 + kol_10), 0) AS l1, coalesce(sum(kol_09 + kol_11), 0) AS l2,
           coalesce(sum(kol_12), 0) AS l3, coalesce(sum(kol_13), 0) AS d3, coalesce(sum(kol_14), 0) AS l4, coalesce(sum(kol_15), 0) AS d4
      INTO i FROM knjige_pdvi WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do;
    SELECT coalesce(sum(kol_15), 0) AS l6, coalesce(sum(kol_16), 0) AS d6, coalesce(sum(kol_17), 0) AS l7, coalesce(sum(kol_18), 0) AS d7,
           coalesce(sum(kol_11), 0) AS l8, coalesce(sum(kol_13 - kol_16 - kol_18), 0) AS d8
      INTO u FROM knjige_pdvu WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do;
    DELETE FROM prijava_pdv_stavke WHERE prijava_id = p_prijava;
    INSERT INTO prijava_pdv_stavke (prijava_id, opis, aop_levo, iznos_levo, aop_desno, iznos_desno)
    VALUES (p_prijava, 'Promet oslobođen PDV sa pravom na odbitak prethodnog poreza', '001', i.l1, '', 0),
           (p_prijava, 'Promet oslobođen PDV bez prava na odbitak prethodnog poreza', '002', i.l2, '', 0),
           (p_prijava, 'Promet po opštoj stopi', '003', i.l3, '103', i.d3),
           (p_prijava, 'Promet po posebnoj stopi', '004', i.l4, '104', i.d4),
           (p_prijava, 'Zbir (1 do 4)', '005', i.l1 + i.l2 + i.l3 + i.l4, '105', i.d3 + i.d4),
           (p_prijava, 'Prethodni porez plaćen pri uvozu', '006', u.l6, '106', u.d6),
           (p_prijava, 'PDV nadoknada plaćena poljoprivredniku', '007', u.l7, '107', u.d7),
           (p_prijava, 'Prethodni porez, osim iz 6 i 7', '008', u.l8, '108', u.d8),
           (p_prijava, 'Ukupan prethodni porez (6 do 8)', '009', u.l6 + u.l7 + u.l8, '109', u.d6 + u.d7 + u.d8),
           (p_prijava, 'Iznos PDV u poreskom periodu (5 - 9)', '', 0, '110', i.d3 + i.d4 - u.d6 - u.d7 - u.d8);
END $$;

-- Locks (1) or unlocks (0) the POPDV-based return with this id, subject and period.
CREATE FUNCTION zakljucaj_popdv_prijavu(p_subjekt integer, p_prijava integer, p_od date, p_do date)
RETURNS void LANGUAGE sql AS $$
    UPDATE prijava_popdv_zaglavlje SET zakljucano = 1
     WHERE prijava_id = p_prijava AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
$$;

CREATE FUNCTION otkljucaj_popdv_prijavu(p_subjekt integer, p_prijava integer, p_od date, p_do date)
RETURNS void LANGUAGE sql AS $$
    UPDATE prijava_popdv_zaglavlje SET zakljucano = 0
     WHERE prijava_id = p_prijava AND subjekti_id = p_subjekt AND prvi_datum = p_od AND drugi_datum = p_do;
$$;
