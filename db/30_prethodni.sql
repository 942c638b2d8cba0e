-- Input-VAT record ("prethodni PDV", EPP) of screen org.alrorex.pdv.prethodnipdv.ObrazacPrethodniPdvFrame:
-- the form's header and items, the e-invoice service's input-VAT analytics, the EPP marks, and the
-- functions that fill the form from the input-VAT book (knjige_pdvu) and compare it with the service.
-- Amounts are never NULL (the JSON sends them as they stand; the grids add them up).

CREATE TABLE obrazac_prethodni_pdv_dok (
    obrazac_prethodni_pdv_dok_id serial PRIMARY KEY,
    broj_prijave                 integer NOT NULL DEFAULT 0,
    subjekti_id                  integer NOT NULL DEFAULT 0,
    prvi_datum                   date,
    drugi_datum                  date,
    zakljucano                   integer NOT NULL DEFAULT 0,
    opstina                      varchar,
    odgovorno_lice               varchar,
    datum_prijave                date,
    elektronska_posta            varchar,
    -- VATPERIODRANGE: 0 unknown, 1 monthly, 2 quarterly; VATPERIOD: 1..12 months, 13..16 quarters
    vrsta_statusa                integer NOT NULL DEFAULT 0,
    vrsta_statusa_ulaz           integer NOT NULL DEFAULT 0,
    -- the e-invoice service's answer to the last send: its id (0 = not sent), status and numbers
    id_prethodni_sef             bigint NOT NULL DEFAULT 0,
    status_prethodni_pdv         varchar,
    vat_deduction_record_number  varchar,
    vat_period_range             varchar,
    vat_period                   varchar
);

CREATE TABLE obrazac_prethodni_pdv_tran (
    obrazac_prethodni_pdv_tran_id serial PRIMARY KEY,
    obrazac_prethodni_pdv_dok_id  integer NOT NULL DEFAULT 0,
    oznaka_prethodnipdv_id        varchar NOT NULL,
    -- opsta = the general rate (20%), posebna = the special rate (10%)
    osnovica_opsta                numeric(15,2) NOT NULL DEFAULT 0,
    pdv_opsta                     numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_posebna              numeric(15,2) NOT NULL DEFAULT 0,
    pdv_posebna                   numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_osnovica               numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_pdv                    numeric(15,2) NOT NULL DEFAULT 0,
    -- the same amounts as the e-invoice service's analytics give them (update_obrazac_prethodni_pdv_sef)
    osnovica_opsta_sef            numeric(15,2) NOT NULL DEFAULT 0,
    pdv_opsta_sef                 numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_posebna_sef          numeric(15,2) NOT NULL DEFAULT 0,
    pdv_posebna_sef               numeric(15,2) NOT NULL DEFAULT 0
);
CREATE INDEX obrazac_prethodni_pdv_tran_dok ON obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id);

-- One purchase invoice per EPP mark, as the service's input-VAT analytics (CSV) lists it
CREATE TABLE prethodni_pdv_analitika (
    prethodni_pdv_analitika_id   serial PRIMARY KEY,
    oznaka_prethodnipdv_id       varchar,
    broj_dokumenta               varchar,
    -- the invoice's id on the service (0 = none)
    identifikator                integer NOT NULL DEFAULT 0,
    izvor                        varchar,
    status                       varchar,
    pib                          varchar,
    datum_pdv                    date,
    datum_obrade                 date,
    osnovica_opsta               numeric(15,2) NOT NULL DEFAULT 0,
    pdv_opsta                    numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_posebna             numeric(15,2) NOT NULL DEFAULT 0,
    pdv_posebna                  numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_osnovica              numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_pdv                   numeric(15,2) NOT NULL DEFAULT 0,
    iznos_racuna                 numeric(15,2) NOT NULL DEFAULT 0,
    subjekti_id                  integer NOT NULL DEFAULT 0,
    obrazac_prethodni_pdv_dok_id integer NOT NULL DEFAULT 0,
    last_modified_utc            varchar
);
CREATE INDEX prethodni_pdv_analitika_dok ON prethodni_pdv_analitika (obrazac_prethodni_pdv_dok_id);

-- The EPP marks (the leaves the JSON sends)
INSERT INTO oznaka_prethodnipdv (oznaka_prethodnipdv_id, naziv)
SELECT g.oznaka || '.' || s.broj, g.naziv || ' - ' || s.naziv
FROM (VALUES ('1.1', 'Prvi prenos prava raspolaganja na novoizgrađenim objektima', 'A'),
             ('1.2', 'Promet dobara i usluga osim prvog prenosa prava raspolaganja', 'A'),
             ('1.3', 'Povećanje osnovice, odnosno PDV', 'A'),
             ('1.4', 'Smanjenje osnovice, odnosno PDV', 'B'),
             ('1.5', 'Avans za promet dobara i usluga', 'A'),
             ('1.6', 'Smanjenje avansa', 'B'),
             ('2.1', 'Primalac: prenos prava raspolaganja na objektima', 'C'),
             ('2.2', 'Primalac: promet dobara i usluga osim prenosa prava raspolaganja', 'C'),
             ('2.3', 'Primalac: povećanje osnovice, odnosno PDV', 'C'),
             ('2.4', 'Primalac: smanjenje osnovice, odnosno PDV', 'D'),
             ('2.5', 'Primalac: avans za promet dobara i usluga', 'C'),
             ('2.6', 'Primalac: smanjenje avansa', 'D')) AS g (oznaka, naziv, vrsta)
JOIN (VALUES ('A', '1', 'na osnovu faktura'), ('A', '2', 'na osnovu fiskalnih računa'),
             ('A', '3', 'na osnovu drugih računa'), ('A', '4', 'ukupno'),
             ('A', '5', 'prethodni PDV koji se odbija'),
             ('B', '1', 'na osnovu faktura'), ('B', '2', 'na osnovu fiskalnih računa'),
             ('B', '3', 'na osnovu drugih dokumenata o smanjenju'), ('B', '4', 'na osnovu druge dokumentacije'),
             ('B', '5', 'ukupno'),
             ('C', '1', 'interni račun za promet stranog lica'), ('C', '2', 'interni račun za promet obveznika PDV'),
             ('C', '3', 'ukupno'), ('C', '4', 'prethodni PDV koji se odbija'),
             ('D', '1', 'osnovica po internim računima stranog lica i obveznika PDV'), ('D', '2', 'ukupna osnovica'),
             ('D', '3', 'smanjenje prethodnog PDV')) AS s (vrsta, broj, naziv) ON s.vrsta = g.vrsta
UNION ALL
VALUES ('3.1', 'PDV plaćen pri uvozu'),
       ('3.2', 'PDV plaćen pri uvozu koji se odbija'),
       ('3.3', 'Ukupno PDV plaćen pri uvozu'),
       ('3.4', 'Ukupno PDV plaćen pri uvozu koji se odbija'),
       ('4.1', 'PDV nadoknada plaćena poljoprivredniku'),
       ('4.2', 'PDV nadoknada plaćena poljoprivredniku koja se odbija'),
       ('5.1.1', 'Ispravka odbitka - povećanje: na osnovu računa'),
       ('5.1.2', 'Ispravka odbitka - povećanje: opreme i objekata'),
       ('5.1.3', 'Ispravka odbitka - povećanje: na osnovu odluke poreskog organa'),
       ('5.1.4', 'Ispravka odbitka - povećanje: povećanje odbitka iz prethodnog perioda'),
       ('5.1.5', 'Ispravka odbitka - povećanje: na osnovu evidencije PDV'),
       ('5.1.6', 'Ispravka odbitka - povećanje: po drugom osnovu'),
       ('5.2.1', 'Ispravka odbitka - smanjenje: opreme i objekata'),
       ('5.2.2', 'Ispravka odbitka - smanjenje: na osnovu odluke poreskog organa'),
       ('5.2.3', 'Ispravka odbitka - smanjenje: povećanje odbitka iz prethodnog perioda'),
       ('5.2.4', 'Ispravka odbitka - smanjenje: brisanje iz evidencije obveznika PDV'),
       ('5.2.5', 'Ispravka odbitka - smanjenje: po drugom osnovu'),
       ('5.2.6', 'Ispravka odbitka na osnovu odluke carinskog organa'),
       ('5.2.7', 'Ispravka odbitka po osnovu PDV nadoknade poljoprivredniku');

-- The input-VAT book rows of a subject booked od..do, each under the EPP marks it fills, with its
-- base and VAT at the general (visa) and special (niza) rate. Import rows (kol 15/16) fill 3.1-3.4,
-- farmers' rows (kol 17/18) fill 4.1-4.2, the other rows fill 1.2.1/1.2.4/1.2.5, or 1.4.1/1.4.5 as a
-- positive decrease when their base and VAT are below zero. The deductible marks (1.2.5, 3.2, 3.4,
-- 4.2) take the VAT's deductible share kol 13 / (kol 13 + kol 14), all of it when both are 0.
-- Marks the book cannot tell (1.1, 1.3, 1.5, 1.6, 2.x, 5.x) are entered on the form by hand.
CREATE FUNCTION prethodni_pdv_knjiga(p_subjekt integer, p_od date, p_do date)
RETURNS TABLE (o_pdvu_id integer, o_oznaka varchar, o_osn_visa numeric, o_pdv_visa numeric,
               o_osn_niza numeric, o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
    WITH k AS (
        SELECT u.pdvu_id, u.osnovica_visa, u.pdv_visa, u.osnovica_niza, u.pdv_niza, u.kol_17, u.kol_18,
               CASE WHEN u.kol_13 + u.kol_14 = 0 THEN 1 ELSE u.kol_13 / (u.kol_13 + u.kol_14) END AS udeo,
               CASE WHEN u.kol_15 <> 0 OR u.kol_16 <> 0 THEN 'U'
                    WHEN u.kol_17 <> 0 OR u.kol_18 <> 0 THEN 'P'
                    WHEN u.kol_11 + u.kol_12 < 0 THEN 'S'
                    ELSE 'D' END AS vrsta
        FROM knjige_pdvu u
        WHERE u.subjekti_id = p_subjekt AND u.datumknjizenja BETWEEN p_od AND p_do
    )
    SELECT k.pdvu_id, m.oznaka::varchar,
           CASE WHEN m.odbitak THEN 0 ELSE m.znak * k.osnovica_visa END,
           round(m.znak * k.pdv_visa * CASE WHEN m.odbitak THEN k.udeo ELSE 1 END, 2),
           CASE WHEN m.odbitak THEN 0 ELSE m.znak * k.osnovica_niza END,
           round(m.znak * k.pdv_niza * CASE WHEN m.odbitak THEN k.udeo ELSE 1 END, 2)
    FROM k JOIN (VALUES ('D', '1.2.1', 1, false), ('D', '1.2.4', 1, false), ('D', '1.2.5', 1, true),
                        ('S', '1.4.1', -1, false), ('S', '1.4.5', -1, false),
                        ('U', '3.1', 1, false), ('U', '3.2', 1, true), ('U', '3.3', 1, false), ('U', '3.4', 1, true))
            AS m (vrsta, oznaka, znak, odbitak) ON m.vrsta = k.vrsta
    UNION ALL
    SELECT k.pdvu_id, m.oznaka::varchar, 0, 0, CASE WHEN m.odbitak THEN 0 ELSE k.kol_17 END,
           round(k.kol_18 * CASE WHEN m.odbitak THEN k.udeo ELSE 1 END, 2)
    FROM k JOIN (VALUES ('4.1', false), ('4.2', true)) AS m (oznaka, odbitak) ON k.vrsta = 'P'
$$;

-- Fills the items of form p_dok from the book of od..do: each mark the book fills gets the totals of
-- its rows (a new item, or the existing item's amounts replaced); items of other marks stay.
CREATE FUNCTION napuni_obrazac_prethodni_pdv(p_subjekt integer, p_dok integer, p_od date, p_do date)
RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    r record;
BEGIN
    FOR r IN SELECT o_oznaka, sum(o_osn_visa) AS ov, sum(o_pdv_visa) AS pv, sum(o_osn_niza) AS onz, sum(o_pdv_niza) AS pn
             FROM prethodni_pdv_knjiga(p_subjekt, p_od, p_do) GROUP BY o_oznaka ORDER BY o_oznaka LOOP
        UPDATE obrazac_prethodni_pdv_tran
        SET osnovica_opsta = r.ov, pdv_opsta = r.pv, osnovica_posebna = r.onz, pdv_posebna = r.pn,
            ukupno_osnovica = r.ov + r.onz, ukupno_pdv = r.pv + r.pn
        WHERE obrazac_prethodni_pdv_dok_id = p_dok AND oznaka_prethodnipdv_id = r.o_oznaka;
        IF NOT FOUND THEN
            INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id,
                osnovica_opsta, pdv_opsta, osnovica_posebna, pdv_posebna, ukupno_osnovica, ukupno_pdv)
            VALUES (p_dok, r.o_oznaka, r.ov, r.pv, r.onz, r.pn, r.ov + r.onz, r.pv + r.pn);
        END IF;
    END LOOP;
END
$$;

-- A zero item for every EPP mark that form p_dok does not hold yet
CREATE FUNCTION napuni_oznake_obrasca_prethodni(p_dok integer)
RETURNS void LANGUAGE sql AS $$
    INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id)
    SELECT p_dok, o.oznaka_prethodnipdv_id FROM oznaka_prethodnipdv o
    WHERE NOT EXISTS (SELECT 1 FROM obrazac_prethodni_pdv_tran t
                      WHERE t.obrazac_prethodni_pdv_dok_id = p_dok AND t.oznaka_prethodnipdv_id = o.oznaka_prethodnipdv_id)
    ORDER BY o.oznaka_prethodnipdv_id
$$;

-- The control of form p_dok: the *_sef amounts of each item are the totals of the service's
-- analytics under its mark (0 when none); a mark found only in the analytics gets an item with no
-- amounts of the form's own.
CREATE FUNCTION update_obrazac_prethodni_pdv_sef(p_dok integer)
RETURNS void LANGUAGE sql AS $$
    INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id)
    SELECT DISTINCT p_dok, a.oznaka_prethodnipdv_id FROM prethodni_pdv_analitika a
    WHERE a.obrazac_prethodni_pdv_dok_id = p_dok
      AND NOT EXISTS (SELECT 1 FROM obrazac_prethodni_pdv_tran t
                      WHERE t.obrazac_prethodni_pdv_dok_id = p_dok AND t.oznaka_prethodnipdv_id = a.oznaka_prethodnipdv_id);
    UPDATE obrazac_prethodni_pdv_tran t
    SET osnovica_opsta_sef = coalesce(s.oo, 0), pdv_opsta_sef = coalesce(s.po, 0),
        osnovica_posebna_sef = coalesce(s.op, 0), pdv_posebna_sef = coalesce(s.pp, 0)
    FROM obrazac_prethodni_pdv_tran x
    LEFT JOIN (SELECT oznaka_prethodnipdv_id, sum(osnovica_opsta) AS oo, sum(pdv_opsta) AS po,
                      sum(osnovica_posebna) AS op, sum(pdv_posebna) AS pp
               FROM prethodni_pdv_analitika WHERE obrazac_prethodni_pdv_dok_id = p_dok
               GROUP BY oznaka_prethodnipdv_id) s ON s.oznaka_prethodnipdv_id = x.oznaka_prethodnipdv_id
    WHERE x.obrazac_prethodni_pdv_tran_id = t.obrazac_prethodni_pdv_tran_id AND t.obrazac_prethodni_pdv_dok_id = p_dok
$$;

-- The book documents behind one EPP mark (subject, od..do); prethodni_pdv_analitika_<mark without
-- dots> is made below for every mark that prethodni_pdv_knjiga fills and that is not a total.
CREATE FUNCTION prethodni_pdv_analitika(p_oznaka varchar, p_subjekt integer, p_od date, p_do date)
RETURNS TABLE (o_id_vrstadokumenta integer, o_broj_dokumenta varchar, o_datum_dokumenta date,
               o_sifra_objekta integer, o_sifra_partnera varchar, o_naziv_partnera varchar,
               o_broj_racuna varchar, o_datum_knjizenja date, o_datum_racuna date,
               o_osn_visa numeric, o_pdv_visa numeric, o_osn_niza numeric, o_pdv_niza numeric,
               o_knjiga varchar, o_oznaka_prethodni varchar)
LANGUAGE sql STABLE AS $$
    SELECT u.vrstadokumenta_id, d.broj, d.datum, o.objekti_sifra, p.partneri_sifra, p.kratak_naziv,
           u.brojracuna, u.datumknjizenja, u.datumracuna, m.o_osn_visa, m.o_pdv_visa, m.o_osn_niza, m.o_pdv_niza,
           'PDVU'::varchar, m.o_oznaka
    FROM prethodni_pdv_knjiga(p_subjekt, p_od, p_do) m
    JOIN knjige_pdvu u ON u.pdvu_id = m.o_pdvu_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = u.dokumenta_id
    LEFT JOIN objekti o ON o.objekti_id = u.objekti_id
    LEFT JOIN partneri p ON p.partneri_id = u.partneri_id
    WHERE m.o_oznaka = p_oznaka
$$;

DO $$
DECLARE
    oznaka text;
BEGIN
    FOREACH oznaka IN ARRAY ARRAY['1.2.1', '1.2.5', '1.4.1', '3.1', '3.2', '4.1', '4.2'] LOOP
        EXECUTE format('CREATE FUNCTION %I(p_subjekt integer, p_od date, p_do date)'
                       ' RETURNS TABLE (o_id_vrstadokumenta integer, o_broj_dokumenta varchar, o_datum_dokumenta date,'
                       ' o_sifra_objekta integer, o_sifra_partnera varchar, o_naziv_partnera varchar,'
                       ' o_broj_racuna varchar, o_datum_knjizenja date, o_datum_racuna date, o_osn_visa numeric,'
                       ' o_pdv_visa numeric, o_osn_niza numeric, o_pdv_niza numeric, o_knjiga varchar,'
                       ' o_oznaka_prethodni varchar) LANGUAGE sql STABLE AS %L',
                       'prethodni_pdv_analitika_' || replace(oznaka, '.', ''),
                       format('SELECT * FROM prethodni_pdv_analitika(%L, p_subjekt, p_od, p_do)', oznaka));
    END LOOP;
END
$$;
