-- POPDV form (screen obrazacpopdv/ObrazacPoPdvFrame): its header and one row per POPDV mark, the
-- fill from the POPDV book, the marks, and the PP-PDV return made from it (20_prijava.sql). Loads
-- after 03_knjiga_popdv.sql and 20_prijava.sql. Ids that point elsewhere are 0 for "none"; flags
-- are 0/1; amounts are never NULL.

CREATE TABLE obrazac_popdv_dok (
    obrazac_popdv_dok_id serial PRIMARY KEY,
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
    -- the PP-PDV return made from the form (prijava_pdv_popdv)
    prijava_id           integer NOT NULL DEFAULT 0
);

-- oslobodjeno holds the fee (naknada) of the mark's book rows: the exempt turnover in sections 1
-- and 2; ukupno_* are the sums of the general (opsta, 20%) and special (posebna, 10%) rates.
CREATE TABLE obrazac_popdv_tran (
    obrazac_popdv_tran_id serial PRIMARY KEY,
    obrazac_popdv_dok_id  integer NOT NULL DEFAULT 0,
    oznaka_popdv_id       varchar(20) NOT NULL,
    oslobodjeno           numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_opsta        numeric(15,2) NOT NULL DEFAULT 0,
    pdv_opsta             numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_posebna      numeric(15,2) NOT NULL DEFAULT 0,
    pdv_posebna           numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_osnovica       numeric(15,2) NOT NULL DEFAULT 0,
    ukupno_pdv            numeric(15,2) NOT NULL DEFAULT 0
);
CREATE INDEX obrazac_popdv_tran_dok ON obrazac_popdv_tran (obrazac_popdv_dok_id);

-- The POPDV marks a book row or a form row can carry, by section: '3a.2' is mark 2 of section 3a.
INSERT INTO oznaka_popdv (oznaka_popdv_id, naziv)
SELECT s.odeljak || '.' || n, s.naziv || ' - ' || s.odeljak || '.' || n
FROM (VALUES ('1', 'Promet oslobođen PDV sa pravom na odbitak prethodnog poreza', 7),
             ('2', 'Promet oslobođen PDV bez prava na odbitak prethodnog poreza', 7),
             ('3', 'Oporezivi promet dobara i usluga', 10),
             ('3a', 'PDV obračunat za promet kao poreski dužnik', 9),
             ('4.1', 'Posebni postupak: turističke agencije', 4),
             ('4.2', 'Posebni postupak: polovna dobra i umetnička dela', 4),
             ('6', 'Uvoz dobara', 6),
             ('7', 'Nabavka od poljoprivrednika', 4),
             ('8a', 'Nabavke od obveznika PDV', 8),
             ('8b', 'Nabavke za koje je primalac poreski dužnik', 7),
             ('8v', 'Nabavke oslobođene PDV', 4),
             ('8g', 'Nabavke iz inostranstva', 6),
             ('8d', 'Nabavke od lica koja nisu obveznici PDV', 4),
             ('8e', 'Ispravke prethodnog poreza', 6),
             ('11', 'Promet izvan Republike i drugi promet', 3)) s(odeljak, naziv, broj),
     generate_series(1, s.broj) n
ON CONFLICT (oznaka_popdv_id) DO NOTHING;

-- Sort key of a mark: each part with its leading number padded, so 3.2 < 3.10 < 3a.1 < 4.1.1.
CREATE FUNCTION oznaka_popdv_redosled(p_oznaka text) RETURNS text[]
LANGUAGE sql IMMUTABLE AS $$
    SELECT array_agg(lpad(substring(d FROM '^[0-9]*'), 4, '0') || substring(d FROM '^[0-9]*(.*)$') ORDER BY n)
    FROM unnest(string_to_array(p_oznaka, '.')) WITH ORDINALITY AS t(d, n)
$$;

-- Fills the form from the subject's POPDV book rows booked in the period: its rows are replaced by
-- one row per mark with the sums, and the book rows are marked as taken into this form.
CREATE FUNCTION napuni_obrazac_popdv(p_subjekt integer, p_dok integer, p_od date, p_do date)
RETURNS void LANGUAGE plpgsql AS $$
BEGIN
    DELETE FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = p_dok;
    INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id, oslobodjeno, osnovica_opsta, pdv_opsta,
                                    osnovica_posebna, pdv_posebna, ukupno_osnovica, ukupno_pdv)
    SELECT p_dok, oznaka_popdv_id, sum(naknada), sum(osnovica_opsta), sum(pdv_opsta), sum(osnovica_posebna),
           sum(pdv_posebna), sum(osnovica_opsta + osnovica_posebna), sum(pdv_opsta + pdv_posebna)
    FROM knjige_popdv
    WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do
    GROUP BY oznaka_popdv_id
    ORDER BY oznaka_popdv_redosled(oznaka_popdv_id);
    UPDATE knjige_popdv SET obrazac_popdv_dok_id = p_dok
     WHERE subjekti_id = p_subjekt AND datumknjizenja BETWEEN p_od AND p_do;
END $$;

-- Adds a zero row for every mark the form does not have yet, in the marks' order.
CREATE FUNCTION napuni_oznake_obrasca(p_dok integer)
RETURNS void LANGUAGE sql AS $$
    INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id)
    SELECT p_dok, o.oznaka_popdv_id
    FROM oznaka_popdv o
    WHERE NOT EXISTS (SELECT 1 FROM obrazac_popdv_tran t
                      WHERE t.obrazac_popdv_dok_id = p_dok AND t.oznaka_popdv_id = o.oznaka_popdv_id)
    ORDER BY oznaka_popdv_redosled(o.oznaka_popdv_id);
$$;

-- Makes the PP-PDV return of the form: the form's return (a new one, numbered after the subject's
-- last, when the form has none yet) takes the form's period and header fields, and its lines are
-- computed anew from the form's rows, summed by section (the mark before its first '.'):
--   001 exempt with deduction (section 1), 002 exempt without deduction (section 2),
--   003/103 and 004/104 base and VAT at the general and special rate (sections 3, 3a and 4),
--   005/105 their sum; 006/106 import (6), 007/107 farmers (7), 008/108 other purchases (8a-8e),
--   009/109 their sum; 110 the VAT of the period, 105 - 109.
CREATE FUNCTION prijava_pdv_popdv(p_dok integer)
RETURNS void LANGUAGE plpgsql AS $$
DECLARE
    f obrazac_popdv_dok%ROWTYPE;
    v_prijava integer;
    s record;
BEGIN
    SELECT * INTO f FROM obrazac_popdv_dok WHERE obrazac_popdv_dok_id = p_dok;
    IF NOT FOUND THEN
        RETURN;
    END IF;
    SELECT prijava_id INTO v_prijava FROM prijava_pdv_zaglavlje WHERE prijava_id = f.prijava_id;
    IF v_prijava IS NULL THEN
        INSERT INTO prijava_pdv_zaglavlje (broj_prijave, subjekti_id)
        SELECT coalesce(max(broj_prijave), 0) + 1, f.subjekti_id FROM prijava_pdv_zaglavlje WHERE subjekti_id = f.subjekti_id
        RETURNING prijava_id INTO v_prijava;
        UPDATE obrazac_popdv_dok SET prijava_id = v_prijava WHERE obrazac_popdv_dok_id = p_dok;
    END IF;
    UPDATE prijava_pdv_zaglavlje
       SET prvi_datum = f.prvi_datum, drugi_datum = f.drugi_datum, opstina = f.opstina, odgovorno_lice = f.odgovorno_lice,
           datum_prijave = f.datum_prijave, povracaj_da = f.povracaj_da, povracaj_ne = f.povracaj_ne, cvp = f.cvp
     WHERE prijava_id = v_prijava;
    DELETE FROM prijava_pdv_stavke WHERE prijava_id = v_prijava;

    SELECT coalesce(sum(oslobodjeno) FILTER (WHERE o = '1'), 0) AS l1,
           coalesce(sum(oslobodjeno) FILTER (WHERE o = '2'), 0) AS l2,
           coalesce(sum(osnovica_opsta) FILTER (WHERE o IN ('3', '3a', '4')), 0) AS l3,
           coalesce(sum(pdv_opsta) FILTER (WHERE o IN ('3', '3a', '4')), 0) AS d3,
           coalesce(sum(osnovica_posebna) FILTER (WHERE o IN ('3', '3a', '4')), 0) AS l4,
           coalesce(sum(pdv_posebna) FILTER (WHERE o IN ('3', '3a', '4')), 0) AS d4,
           coalesce(sum(ukupno_osnovica) FILTER (WHERE o = '6'), 0) AS l6,
           coalesce(sum(ukupno_pdv) FILTER (WHERE o = '6'), 0) AS d6,
           coalesce(sum(ukupno_osnovica) FILTER (WHERE o = '7'), 0) AS l7,
           coalesce(sum(ukupno_pdv) FILTER (WHERE o = '7'), 0) AS d7,
           coalesce(sum(ukupno_osnovica) FILTER (WHERE o LIKE '8_'), 0) AS l8,
           coalesce(sum(ukupno_pdv) FILTER (WHERE o LIKE '8_'), 0) AS d8
      INTO s
      FROM (SELECT split_part(oznaka_popdv_id, '.', 1) AS o, * FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = p_dok) t;

    INSERT INTO prijava_pdv_stavke (prijava_id, opis, aop_levo, iznos_levo, aop_desno, iznos_desno)
    VALUES (v_prijava, 'Promet oslobođen PDV sa pravom na odbitak prethodnog poreza', '001', s.l1, '', 0),
           (v_prijava, 'Promet oslobođen PDV bez prava na odbitak prethodnog poreza', '002', s.l2, '', 0),
           (v_prijava, 'Promet po opštoj stopi', '003', s.l3, '103', s.d3),
           (v_prijava, 'Promet po posebnoj stopi', '004', s.l4, '104', s.d4),
           (v_prijava, 'Zbir (1 do 4)', '005', s.l1 + s.l2 + s.l3 + s.l4, '105', s.d3 + s.d4),
           (v_prijava, 'Prethodni porez plaćen pri uvozu', '006', s.l6, '106', s.d6),
           (v_prijava, 'PDV nadoknada plaćena poljoprivredniku', '007', s.l7, '107', s.d7),
           (v_prijava, 'Prethodni porez, osim iz 6 i 7', '008', s.l8, '108', s.d8),
           (v_prijava, 'Ukupan prethodni porez (6 do 8)', '009', s.l6 + s.l7 + s.l8, '109', s.d6 + s.d7 + s.d8),
           (v_prijava, 'Iznos PDV u poreskom periodu (5 - 9)', '', 0, '110', s.d3 + s.d4 - s.d6 - s.d7 - s.d8);
END $$;
