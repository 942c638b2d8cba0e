-- POPDV book (screen org.alrorex.pdv.popdv.KnjigaPoPdv, prints knjigepk1/KnjigaPk1*.jrxml).
-- Ids that point elsewhere are 0 for "none"; amounts are never NULL (the grid compares them).

CREATE TABLE knjige_popdv (
    popdv_id             serial PRIMARY KEY,
    subjekti_id          integer NOT NULL DEFAULT 0,
    partneri_id          integer NOT NULL DEFAULT 0,
    objekti_id           integer NOT NULL DEFAULT 0,
    dokumenta_id         integer NOT NULL DEFAULT 0,
    vrstadokumenta_id    integer NOT NULL DEFAULT 0,
    datumknjizenja       date,
    brojracuna           varchar(50),
    datumracuna          date,
    datumplacanja        date,
    oznaka_popdv_id      varchar(20) NOT NULL,
    obrazac_popdv_dok_id integer NOT NULL DEFAULT 0,
    naknada              numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_opsta       numeric(15,2) NOT NULL DEFAULT 0,
    pdv_opsta            numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_posebna     numeric(15,2) NOT NULL DEFAULT 0,
    pdv_posebna          numeric(15,2) NOT NULL DEFAULT 0,
    nalog_pk1_pdv_id     integer NOT NULL DEFAULT 0
);
CREATE INDEX knjige_popdv_subjekt_datum ON knjige_popdv (subjekti_id, datumknjizenja);

-- The book of one subject: booking dates od..do and invoice dates rod..rdo; vd, partner and the
-- POPDV mark filter the rows unless they are 0 / '0'.
CREATE FUNCTION knjiga_po_pdv_java(p_subjekt integer, p_vd integer, p_partner integer, p_oznaka text,
                                   p_od date, p_do date, p_rod date, p_rdo date)
RETURNS TABLE (o_po_pdv_id integer, o_datumknjizenja date, o_brojracuna text, o_datumracuna date,
               o_naknada numeric, o_osnovica_opsta numeric, o_pdv_opsta numeric,
               o_osnovica_posebna numeric, o_pdv_posebna numeric, o_vrstadokumenta_id integer,
               o_oznaka_popdv_id text, o_dokumenta_id integer, o_nalog_pk1_pdv_id integer,
               o_part_sifra text, o_part_kratak_naziv text)
LANGUAGE sql STABLE AS $$
    SELECT k.popdv_id, k.datumknjizenja, k.brojracuna::text, k.datumracuna,
           k.naknada, k.osnovica_opsta, k.pdv_opsta, k.osnovica_posebna, k.pdv_posebna,
           k.vrstadokumenta_id, k.oznaka_popdv_id::text, k.dokumenta_id, k.nalog_pk1_pdv_id,
           p.partneri_sifra::text, p.kratak_naziv::text
    FROM knjige_popdv k LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    WHERE k.subjekti_id = p_subjekt
      AND k.datumknjizenja BETWEEN p_od AND p_do
      AND k.datumracuna BETWEEN p_rod AND p_rdo
      AND (p_vd = 0 OR k.vrstadokumenta_id = p_vd)
      AND (p_partner = 0 OR k.partneri_id = p_partner)
      AND (p_oznaka = '0' OR k.oznaka_popdv_id = p_oznaka)
$$;
