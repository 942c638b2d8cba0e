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
    IF to_regclass('obrazac_prethodni_pdv_dok') IS NOT NULL THEN
        EXECUTE 'UPDATE obrazac_prethodni_pdv_dok SET zakljucano = 1 WHERE obrazac_prethodni_pdv_dok_id = $1'
             || ' AND subjekti_id = $2 AND prvi_datum = $3 AND drugi_datum = $4' USING p_id, p_subjekt, p_od, p_do;
    END IF;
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
    IF to_regclass('obrazac_prethodni_pdv_dok') IS NOT NULL THEN
        EXECUTE 'UPDATE obrazac_prethodni_pdv_dok SET zakljucano = 0 WHERE obrazac_prethodni_pdv_dok_id = $1'
             || ' AND subjekti_id = $2 AND prvi_datum = $3 AND drugi_datum = $4' USING p_id, p_subjekt, p_od, p_do;
    END IF;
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
