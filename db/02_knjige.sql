-- VAT books (knjige_pdvi: output, knjige_pdvu: input), the general ledger (knjige_glavna) and the
-- functions of the book screens (PdvKnjigaIzlaz/Ulaz, KontrolaKompletPdvi, PoreskaUprava, pdvi/, pdvu/).
-- Ids that point elsewhere are 0 for "none"; amounts are never NULL (the screens add them up row by row).
-- vd 0, partner 0 and vrsta '0' mean "all" in every function.

CREATE TABLE knjige_pdvi (
    pdvi_id            serial PRIMARY KEY,
    subjekti_id        integer NOT NULL DEFAULT 0,
    partneri_id        integer NOT NULL DEFAULT 0,
    objekti_id         integer NOT NULL DEFAULT 0,
    dokumenta_id       integer NOT NULL DEFAULT 0,
    vrstadokumenta_id  integer NOT NULL DEFAULT 0,
    datumknjizenja     date,
    brojracuna         varchar(50),
    datumracuna        date,
    vrsta              varchar(10) NOT NULL,
    prijava_id         integer NOT NULL DEFAULT 0,
    kol_07             numeric(15,2) NOT NULL DEFAULT 0,
    kol_08             numeric(15,2) NOT NULL DEFAULT 0,
    kol_09             numeric(15,2) NOT NULL DEFAULT 0,
    kol_10             numeric(15,2) NOT NULL DEFAULT 0,
    kol_11             numeric(15,2) NOT NULL DEFAULT 0,
    kol_12             numeric(15,2) NOT NULL DEFAULT 0,
    kol_13             numeric(15,2) NOT NULL DEFAULT 0,
    kol_14             numeric(15,2) NOT NULL DEFAULT 0,
    kol_15             numeric(15,2) NOT NULL DEFAULT 0,
    nalog_pk1_pdv_id   integer NOT NULL DEFAULT 0,
    region             varchar(20),
    -- ids of the sales e-invoice on the e-invoice service (SEF)
    invoice_id         integer,
    sales_invoice_id   integer
);
CREATE INDEX knjige_pdvi_subjekt_datum ON knjige_pdvi (subjekti_id, datumknjizenja);

CREATE TABLE knjige_pdvu (
    pdvu_id             serial PRIMARY KEY,
    subjekti_id         integer NOT NULL DEFAULT 0,
    partneri_id         integer NOT NULL DEFAULT 0,
    objekti_id          integer NOT NULL DEFAULT 0,
    dokumenta_id        integer NOT NULL DEFAULT 0,
    vrstadokumenta_id   integer NOT NULL DEFAULT 0,
    datumknjizenja      date,
    brojracuna          varchar(50),
    datumracuna         date,
    datumplacanja       date,
    vrsta               varchar(10) NOT NULL,
    prijava_id          integer NOT NULL DEFAULT 0,
    kol_08              numeric(15,2) NOT NULL DEFAULT 0,
    kol_09              numeric(15,2) NOT NULL DEFAULT 0,
    kol_10              numeric(15,2) NOT NULL DEFAULT 0,
    kol_11              numeric(15,2) NOT NULL DEFAULT 0,
    kol_12              numeric(15,2) NOT NULL DEFAULT 0,
    kol_13              numeric(15,2) NOT NULL DEFAULT 0,
    kol_14              numeric(15,2) NOT NULL DEFAULT 0,
    kol_15              numeric(15,2) NOT NULL DEFAULT 0,
    kol_16              numeric(15,2) NOT NULL DEFAULT 0,
    kol_17              numeric(15,2) NOT NULL DEFAULT 0,
    kol_18              numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_visa       numeric(15,2) NOT NULL DEFAULT 0,
    pdv_visa            numeric(15,2) NOT NULL DEFAULT 0,
    osnovica_niza       numeric(15,2) NOT NULL DEFAULT 0,
    pdv_niza            numeric(15,2) NOT NULL DEFAULT 0,
    nalog_pk1_pdv_id    integer NOT NULL DEFAULT 0,
    -- id of the purchase e-invoice on the e-invoice service (SEF)
    purchase_invoice_id integer
);
CREATE INDEX knjige_pdvu_subjekt_datum ON knjige_pdvu (subjekti_id, datumknjizenja);

-- chart of accounts: the names shown beside the accounts of a posting order
CREATE TABLE konta (
    konto_id varchar(20) PRIMARY KEY,
    naziv    varchar
);

-- general ledger lines; valuta is the due date of a customer's or supplier's line
CREATE TABLE knjige_glavna (
    glavna_id       serial PRIMARY KEY,
    subjekti_id     integer NOT NULL DEFAULT 0,
    dokumenta_id    integer NOT NULL DEFAULT 0,
    konto_id        varchar(20) NOT NULL,
    partneri_id     integer NOT NULL DEFAULT 0,
    datumknjizenja  date,
    valuta          date,
    opis            varchar,
    duguje          numeric(15,2) NOT NULL DEFAULT 0,
    potrazuje       numeric(15,2) NOT NULL DEFAULT 0
);
CREATE INDEX knjige_glavna_dokument ON knjige_glavna (dokumenta_id);
CREATE INDEX knjige_glavna_subjekt_datum ON knjige_glavna (subjekti_id, datumknjizenja);

-- subjects that have rows in a book
CREATE FUNCTION get_uniq_subjekt_pdvi() RETURNS SETOF integer
LANGUAGE sql STABLE AS $$ SELECT DISTINCT subjekti_id FROM knjige_pdvi $$;

CREATE FUNCTION get_uniq_subjekt_pdvu() RETURNS SETOF integer
LANGUAGE sql STABLE AS $$ SELECT DISTINCT subjekti_id FROM knjige_pdvu $$;

-- A row of the output book as the book screens show it
CREATE TYPE knjiga_pdvi_red AS (
    o_pdvi_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
    o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date,
    o_part_sifra varchar, o_part_kratak_naziv varchar,
    o_kol_07 numeric, o_kol_12 numeric, o_kol_13 numeric, o_kol_14 numeric, o_kol_15 numeric,
    o_kontrola numeric, o_objekti_sifra integer, o_region varchar, o_sales_invoice_id integer,
    o_vrsta varchar, o_nalog_pk1_pdv_id integer, o_detalj varchar, o_nalog varchar);

-- Output book of a subject: booking dates od..do and invoice dates rod..rdo (NULL rod: booking
-- dates only). o_kontrola is the total fee less the columns it is made of (0 when the row adds up).
CREATE FUNCTION knjiga_pdvi_java(p_subjekt integer, p_vd integer, p_partner integer, p_vrsta text,
                                 p_od date, p_do date, p_rod date, p_rdo date)
RETURNS SETOF knjiga_pdvi_red LANGUAGE sql STABLE AS $$
    SELECT k.pdvi_id, k.dokumenta_id, k.vrstadokumenta_id, k.datumknjizenja, k.brojracuna, k.datumracuna,
           p.partneri_sifra, p.kratak_naziv,
           k.kol_07, k.kol_12, k.kol_13, k.kol_14, k.kol_15,
           k.kol_07 - (k.kol_08 + k.kol_09 + k.kol_10 + k.kol_11 + k.kol_12 + k.kol_13 + k.kol_14 + k.kol_15),
           o.objekti_sifra, k.region, k.sales_invoice_id, k.vrsta, k.nalog_pk1_pdv_id,
           'D'::varchar, 'N'::varchar
    FROM knjige_pdvi k
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN objekti o ON o.objekti_id = k.objekti_id
    WHERE k.subjekti_id = p_subjekt
      AND k.datumknjizenja BETWEEN p_od AND p_do
      AND (p_rod IS NULL OR k.datumracuna BETWEEN p_rod AND p_rdo)
      AND (p_vd = 0 OR k.vrstadokumenta_id = p_vd)
      AND (p_partner = 0 OR k.partneri_id = p_partner)
      AND (p_vrsta = '0' OR k.vrsta = p_vrsta)
$$;

CREATE FUNCTION knjiga_pdvi_knjizenje(p_subjekt integer, p_vd integer, p_partner integer, p_vrsta text,
                                      p_od date, p_do date)
RETURNS SETOF knjiga_pdvi_red LANGUAGE sql STABLE AS $$
    SELECT * FROM knjiga_pdvi_java(p_subjekt, p_vd, p_partner, p_vrsta, p_od, p_do, NULL, NULL)
$$;

-- One row of the output book with its subject, partner, document and kind
CREATE FUNCTION knjiga_pdvi_detalj_java(p_id integer)
RETURNS TABLE (o_subjekti_id integer, o_sifra integer, o_kratak_naziv varchar, o_adresa varchar,
               o_postbroj varchar, o_mesto varchar, o_pib varchar,
               o_partneri_id integer, o_part_sifra varchar, o_part_kratak_naziv varchar, o_part_adresa varchar,
               o_part_postanski_broj varchar, o_part_mesto varchar, o_part_pib varchar,
               o_objekti_id integer, o_pdvi_id integer, o_dokumenta_id integer, o_broj varchar,
               o_vrstadokumenta_id integer, o_naziv_dokumenta varchar, o_vrsta varchar, o_naziv_tipa varchar,
               o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date,
               o_kol_07 numeric, o_kol_08 numeric, o_kol_09 numeric, o_kol_10 numeric, o_kol_11 numeric,
               o_kol_12 numeric, o_kol_13 numeric, o_kol_14 numeric, o_kol_15 numeric)
LANGUAGE sql STABLE AS $$
    SELECT s.subjekti_id, s.subjekti_sifra, s.kratak_naziv, s.adresa, s.postbroj, s.mesto, s.pib,
           k.partneri_id, p.partneri_sifra, p.kratak_naziv, p.adresa, p.postanski_broj, p.mesto, p.pib,
           k.objekti_id, k.pdvi_id, k.dokumenta_id, d.broj, k.vrstadokumenta_id, v.naziv, k.vrsta, t.opis,
           k.datumknjizenja, k.brojracuna, k.datumracuna,
           k.kol_07, k.kol_08, k.kol_09, k.kol_10, k.kol_11, k.kol_12, k.kol_13, k.kol_14, k.kol_15
    FROM knjige_pdvi k
    LEFT JOIN subjekti s ON s.subjekti_id = k.subjekti_id
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    LEFT JOIN vrstadokumenta v ON v.vrstadokumenta_id = k.vrstadokumenta_id
    LEFT JOIN pdv_vrsta_partnera t ON t.vrsta = k.vrsta AND t.ulaz_izlaz = 'I'
    WHERE k.pdvi_id = p_id
$$;

-- The output-book rows of one document
CREATE FUNCTION knjiga_pdvi_dokument_java(p_dokument integer)
RETURNS TABLE (o_pdvi_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
               o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date, o_part_kratak_naziv varchar,
               o_kol_07 numeric, o_kol_12 numeric, o_kol_13 numeric, o_kol_14 numeric, o_kol_15 numeric)
LANGUAGE sql STABLE AS $$
    SELECT k.pdvi_id, k.dokumenta_id, k.vrstadokumenta_id, k.datumknjizenja, k.brojracuna, k.datumracuna,
           p.kratak_naziv, k.kol_07, k.kol_12, k.kol_13, k.kol_14, k.kol_15
    FROM knjige_pdvi k LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    WHERE k.dokumenta_id = p_dokument
    ORDER BY k.pdvi_id
$$;

-- Posting of the bases: each output-book row beside the revenue accounts (class 6) of its document
-- in the ledger; o_razlika is the base of the row (kol 08..12, 14) less what the ledger credits net.
CREATE FUNCTION kontiranje_osnovice_pdvi(p_subjekt integer, p_vd integer, p_partner integer,
                                         p_vrsta text, p_od date, p_do date)
RETURNS TABLE (o_pdvi_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
               o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date,
               o_kol_07 numeric, o_kol_12 numeric, o_kol_14 numeric, o_konto_id varchar,
               o_duguje numeric, o_potrazuje numeric, o_razlika numeric, o_nalog varchar)
LANGUAGE sql STABLE AS $$
    SELECT k.pdvi_id, k.dokumenta_id, k.vrstadokumenta_id, k.datumknjizenja, k.brojracuna, k.datumracuna,
           k.kol_07, k.kol_12, k.kol_14, g.konta, coalesce(g.duguje, 0), coalesce(g.potrazuje, 0),
           k.kol_08 + k.kol_09 + k.kol_10 + k.kol_11 + k.kol_12 + k.kol_14
               - coalesce(g.potrazuje - g.duguje, 0),
           'N'::varchar
    FROM knjige_pdvi k
    LEFT JOIN (SELECT dokumenta_id, string_agg(DISTINCT konto_id, ',')::varchar AS konta,
                      sum(duguje) AS duguje, sum(potrazuje) AS potrazuje
               FROM knjige_glavna WHERE konto_id LIKE '6%' GROUP BY dokumenta_id) g
           ON g.dokumenta_id = k.dokumenta_id
    WHERE k.subjekti_id = p_subjekt
      AND k.datumknjizenja BETWEEN p_od AND p_do
      AND (p_vd = 0 OR k.vrstadokumenta_id = p_vd)
      AND (p_partner = 0 OR k.partneri_id = p_partner)
      AND (p_vrsta = '0' OR k.vrsta = p_vrsta)
$$;

-- The rows of kontiranje_osnovice_pdvi that differ; o_razlika_osnovice compares the taxed bases
-- alone (kol 12 + 14) with the net credit.
CREATE FUNCTION kontiranje_osnovice_pdvi_razlika(p_subjekt integer, p_vd integer, p_partner integer,
                                                 p_vrsta text, p_od date, p_do date)
RETURNS TABLE (o_pdvi_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
               o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date,
               o_kol_07 numeric, o_kol_12 numeric, o_kol_14 numeric, o_konto_id varchar,
               o_duguje numeric, o_potrazuje numeric, o_razlika numeric, o_razlika_osnovice numeric,
               o_nalog varchar)
LANGUAGE sql STABLE AS $$
    SELECT o_pdvi_id, o_dokumenta_id, o_vrstadokumenta_id, o_datumknjizenja, o_brojracuna, o_datumracuna,
           o_kol_07, o_kol_12, o_kol_14, o_konto_id, o_duguje, o_potrazuje, o_razlika,
           o_kol_12 + o_kol_14 - (o_potrazuje - o_duguje), o_nalog
    FROM kontiranje_osnovice_pdvi(p_subjekt, p_vd, p_partner, p_vrsta, p_od, p_do)
    WHERE o_razlika <> 0
$$;

-- Sales e-invoices of a subject booked od..do: the value of each document in the output book
-- (total fee) against what the ledger debits its customer (accounts 20...), with the due date.
CREATE FUNCTION kontrola_efaktura_kupac_subjekt(p_subjekt integer, p_od date, p_do date)
RETURNS TABLE (o_dokumenta_id integer, o_vrstadok_id integer, o_partneri_id integer, o_objekti_sifra integer,
               o_sifrap varchar, o_nazivp varchar, o_mestop varchar, o_brojdok varchar, o_datum date,
               o_vredstavke numeric, o_duguje numeric, o_valuta date, o_invoice_id integer,
               o_sales_invoice_id integer)
LANGUAGE sql STABLE AS $$
    SELECT k.dokumenta_id, k.vrstadokumenta_id, k.partneri_id, min(o.objekti_sifra),
           p.partneri_sifra, p.kratak_naziv, p.mesto, d.broj, d.datum,
           sum(k.kol_07), coalesce(g.duguje, 0), g.valuta, max(k.invoice_id), max(k.sales_invoice_id)
    FROM knjige_pdvi k
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN objekti o ON o.objekti_id = k.objekti_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    LEFT JOIN (SELECT dokumenta_id, sum(duguje) AS duguje, max(valuta) AS valuta
               FROM knjige_glavna WHERE konto_id LIKE '20%' GROUP BY dokumenta_id) g
           ON g.dokumenta_id = k.dokumenta_id
    WHERE k.subjekti_id = p_subjekt
      AND k.datumknjizenja BETWEEN p_od AND p_do
      AND k.sales_invoice_id IS NOT NULL
    GROUP BY k.dokumenta_id, k.vrstadokumenta_id, k.partneri_id, p.partneri_sifra, p.kratak_naziv, p.mesto,
             d.broj, d.datum, g.duguje, g.valuta
$$;

-- A row of the input book as the book screens show it
CREATE TYPE knjiga_pdvu_red AS (
    o_pdvu_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
    o_datumknjizenja date, o_broj varchar, o_brojracuna varchar, o_datumracuna date,
    o_part_sifra varchar, o_part_kratak_naziv varchar,
    o_kol_08 numeric, o_kol_11 numeric, o_kol_12 numeric, o_kol_13 numeric, o_kol_14 numeric,
    o_kontrola numeric, o_objekti_sifra integer, o_purchase_invoice_id integer,
    o_vrsta varchar, o_nalog_pk1_pdv_id integer, o_detalj varchar, o_nalog varchar);

-- Input book of a subject: booking dates od..do and invoice dates rod..rdo (NULL rod: booking dates
-- only). o_kontrola is the fee less the exempt, import, base and VAT columns (0 when the row adds up).
CREATE FUNCTION knjiga_pdvu_java(p_subjekt integer, p_vd integer, p_partner integer, p_vrsta text,
                                 p_od date, p_do date, p_rod date, p_rdo date)
RETURNS SETOF knjiga_pdvu_red LANGUAGE sql STABLE AS $$
    SELECT k.pdvu_id, k.dokumenta_id, k.vrstadokumenta_id, k.datumknjizenja, d.broj, k.brojracuna,
           k.datumracuna, p.partneri_sifra, p.kratak_naziv,
           k.kol_08, k.kol_11, k.kol_12, k.kol_13, k.kol_14,
           k.kol_08 - (k.kol_09 + k.kol_10 + k.kol_11 + k.kol_12),
           o.objekti_sifra, k.purchase_invoice_id, k.vrsta, k.nalog_pk1_pdv_id,
           'D'::varchar, 'N'::varchar
    FROM knjige_pdvu k
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN objekti o ON o.objekti_id = k.objekti_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    WHERE k.subjekti_id = p_subjekt
      AND k.datumknjizenja BETWEEN p_od AND p_do
      AND (p_rod IS NULL OR k.datumracuna BETWEEN p_rod AND p_rdo)
      AND (p_vd = 0 OR k.vrstadokumenta_id = p_vd)
      AND (p_partner = 0 OR k.partneri_id = p_partner)
      AND (p_vrsta = '0' OR k.vrsta = p_vrsta)
$$;

CREATE FUNCTION knjiga_pdvu_knjizenje(p_subjekt integer, p_vd integer, p_partner integer, p_vrsta text,
                                      p_od date, p_do date)
RETURNS SETOF knjiga_pdvu_red LANGUAGE sql STABLE AS $$
    SELECT * FROM knjiga_pdvu_java(p_subjekt, p_vd, p_partner, p_vrsta, p_od, p_do, NULL, NULL)
$$;

-- Short input book (booking dates only) with the supplier's first bank account
CREATE FUNCTION knjiga_pdvu_skraceno(p_subjekt integer, p_vd integer, p_partner integer, p_vrsta text,
                                     p_od date, p_do date)
RETURNS TABLE (o_pdvu_id integer, o_dokumenta_id integer, o_vrstadokumenta_id integer,
               o_datumknjizenja date, o_broj varchar, o_brojracuna varchar, o_datumracuna date,
               o_part_kratak_naziv varchar, o_tekuci_racun varchar,
               o_kol_08 numeric, o_kol_11 numeric, o_kol_12 numeric, o_objekti_sifra integer,
               o_detalj varchar, o_nalog varchar)
LANGUAGE sql STABLE AS $$
    SELECT k.o_pdvu_id, k.o_dokumenta_id, k.o_vrstadokumenta_id, k.o_datumknjizenja, k.o_broj,
           k.o_brojracuna, k.o_datumracuna, k.o_part_kratak_naziv,
           (SELECT min(t.tekuciracun) FROM knjige_pdvu u JOIN partneri_tekuci t ON t.partneri_id = u.partneri_id
            WHERE u.pdvu_id = k.o_pdvu_id),
           k.o_kol_08, k.o_kol_11, k.o_kol_12, k.o_objekti_sifra, k.o_detalj, k.o_nalog
    FROM knjiga_pdvu_knjizenje(p_subjekt, p_vd, p_partner, p_vrsta, p_od, p_do) k
$$;

-- One row of the input book with its subject, partner, document and kind
CREATE FUNCTION knjiga_pdvu_detalj_java(p_id integer)
RETURNS TABLE (o_subjekti_id integer, o_sifra integer, o_kratak_naziv varchar, o_adresa varchar,
               o_postbroj varchar, o_mesto varchar, o_pib varchar,
               o_partneri_id integer, o_part_sifra varchar, o_part_kratak_naziv varchar, o_part_adresa varchar,
               o_part_postanski_broj varchar, o_part_mesto varchar, o_part_pib varchar,
               o_objekti_id integer, o_pdvu_id integer, o_dokumenta_id integer, o_broj varchar,
               o_vrstadokumenta_id integer, o_naziv_dokumenta varchar, o_vrsta varchar, o_naziv_tipa varchar,
               o_datumknjizenja date, o_brojracuna varchar, o_datumracuna date, o_datumplacanja date,
               o_kol_08 numeric, o_kol_09 numeric, o_kol_10 numeric, o_kol_11 numeric, o_kol_12 numeric,
               o_kol_13 numeric, o_kol_14 numeric, o_kol_15 numeric, o_kol_16 numeric, o_kol_17 numeric,
               o_kol_18 numeric, o_osnovica_visa numeric, o_pdv_visa numeric, o_osnovica_niza numeric,
               o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
    SELECT s.subjekti_id, s.subjekti_sifra, s.kratak_naziv, s.adresa, s.postbroj, s.mesto, s.pib,
           k.partneri_id, p.partneri_sifra, p.kratak_naziv, p.adresa, p.postanski_broj, p.mesto, p.pib,
           k.objekti_id, k.pdvu_id, k.dokumenta_id, d.broj, k.vrstadokumenta_id, v.naziv, k.vrsta, t.opis,
           k.datumknjizenja, k.brojracuna, k.datumracuna, k.datumplacanja,
           k.kol_08, k.kol_09, k.kol_10, k.kol_11, k.kol_12, k.kol_13, k.kol_14, k.kol_15, k.kol_16,
           k.kol_17, k.kol_18, k.osnovica_visa, k.pdv_visa, k.osnovica_niza, k.pdv_niza
    FROM knjige_pdvu k
    LEFT JOIN subjekti s ON s.subjekti_id = k.subjekti_id
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    LEFT JOIN vrstadokumenta v ON v.vrstadokumenta_id = k.vrstadokumenta_id
    LEFT JOIN pdv_vrsta_partnera t ON t.vrsta = k.vrsta AND t.ulaz_izlaz = 'U'
    WHERE k.pdvu_id = p_id
$$;

-- The posting order (nalog) of a document: its ledger lines, saldo = debit less credit
CREATE FUNCTION nalog_prikaz_java(p_dokument integer)
RETURNS TABLE (o_broj varchar, o_vrstadokumenta_id integer, o_naziv_dokumenta varchar, o_konto varchar,
               o_naziv_konta varchar, o_datumknjizenja date, o_opis varchar, o_duguje numeric,
               o_potrazuje numeric, o_saldo numeric)
LANGUAGE sql STABLE AS $$
    SELECT d.broj, d.vrstadokumenta_id, v.naziv, g.konto_id, k.naziv, g.datumknjizenja, g.opis,
           g.duguje, g.potrazuje, g.duguje - g.potrazuje
    FROM knjige_glavna g
    LEFT JOIN dokumenta d ON d.dokumenta_id = g.dokumenta_id
    LEFT JOIN vrstadokumenta v ON v.vrstadokumenta_id = d.vrstadokumenta_id
    LEFT JOIN konta k ON k.konto_id = g.konto_id
    WHERE g.dokumenta_id = p_dokument
    ORDER BY g.glavna_id
$$;

-- Exports for the tax office, one text column per field of the comma-separated file.
-- General ledger: no, subject's PIB, booking date, document number, document type, account,
-- account name, description, debit, credit. A partner other than 0 keeps only that partner's lines.
CREATE FUNCTION ispis_knjige_glavna(p_subjekt integer, p_od date, p_do date, p_partner integer)
RETURNS TABLE (col1 text, col2 text, col3 text, col4 text, col5 text, col6 text, col7 text, col8 text,
               col9 text, col10 text)
LANGUAGE sql STABLE AS $$
    SELECT (row_number() OVER (ORDER BY g.datumknjizenja, g.glavna_id))::text, s.pib,
           to_char(g.datumknjizenja, 'DD.MM.YYYY'), d.broj, d.vrstadokumenta_id::text, g.konto_id, k.naziv,
           g.opis, g.duguje::text, g.potrazuje::text
    FROM knjige_glavna g
    JOIN subjekti s ON s.subjekti_id = g.subjekti_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = g.dokumenta_id
    LEFT JOIN konta k ON k.konto_id = g.konto_id
    WHERE g.subjekti_id = p_subjekt AND g.datumknjizenja BETWEEN p_od AND p_do
      AND (p_partner = 0 OR g.partneri_id = p_partner)
    ORDER BY g.datumknjizenja, g.glavna_id
$$;

-- Input book: no, subject's PIB, filer kind (vrsta 0 monthly = M, 1 quarterly = T, 2 not a VAT
-- payer = N), booking date, document number, invoice number, invoice date, payment date, supplier,
-- supplier's PIB, kol 08..18, base and VAT at the higher and the lower rate.
CREATE FUNCTION ispis_knjige_pdvu(p_subjekt integer, p_od date, p_do date, p_rod date, p_rdo date,
                                  p_vrsta integer)
RETURNS TABLE (col1 text, col2 text, col3 text, col4 text, col5 text, col6 text, col7 text, col8 text,
               col9 text, col10 text, col11 text, col12 text, col13 text, col14 text, col15 text,
               col16 text, col17 text, col18 text, col19 text, col20 text, col21 text, col22 text,
               col23 text, col24 text, col25 text)
LANGUAGE sql STABLE AS $$
    SELECT (row_number() OVER (ORDER BY k.datumknjizenja, k.pdvu_id))::text, s.pib,
           CASE p_vrsta WHEN 0 THEN 'M' WHEN 1 THEN 'T' ELSE 'N' END,
           to_char(k.datumknjizenja, 'DD.MM.YYYY'), d.broj, k.brojracuna, to_char(k.datumracuna, 'DD.MM.YYYY'),
           to_char(k.datumplacanja, 'DD.MM.YYYY'), p.kratak_naziv, p.pib,
           k.kol_08::text, k.kol_09::text, k.kol_10::text, k.kol_11::text, k.kol_12::text, k.kol_13::text,
           k.kol_14::text, k.kol_15::text, k.kol_16::text, k.kol_17::text, k.kol_18::text,
           k.osnovica_visa::text, k.pdv_visa::text, k.osnovica_niza::text, k.pdv_niza::text
    FROM knjige_pdvu k
    JOIN subjekti s ON s.subjekti_id = k.subjekti_id
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    WHERE k.subjekti_id = p_subjekt AND k.datumknjizenja BETWEEN p_od AND p_do
      AND k.datumracuna BETWEEN p_rod AND p_rdo
    ORDER BY k.datumknjizenja, k.pdvu_id
$$;

-- Output book: no, subject's PIB, filer kind (as above), booking date, document number, invoice
-- number, invoice date, customer, customer's PIB, kol 07..15, kol 16 (total supply: 08+11+12+14),
-- kol 17 (supply with deduction: 08+10+12+14), book kind, document type.
CREATE FUNCTION ispis_knjige_pdvi(p_subjekt integer, p_od date, p_do date, p_rod date, p_rdo date,
                                  p_vrsta integer)
RETURNS TABLE (col1 text, col2 text, col3 text, col4 text, col5 text, col6 text, col7 text, col8 text,
               col9 text, col10 text, col11 text, col12 text, col13 text, col14 text, col15 text,
               col16 text, col17 text, col18 text, col19 text, col20 text, col21 text, col22 text)
LANGUAGE sql STABLE AS $$
    SELECT (row_number() OVER (ORDER BY k.datumknjizenja, k.pdvi_id))::text, s.pib,
           CASE p_vrsta WHEN 0 THEN 'M' WHEN 1 THEN 'T' ELSE 'N' END,
           to_char(k.datumknjizenja, 'DD.MM.YYYY'), d.broj, k.brojracuna, to_char(k.datumracuna, 'DD.MM.YYYY'),
           p.kratak_naziv, p.pib,
           k.kol_07::text, k.kol_08::text, k.kol_09::text, k.kol_10::text, k.kol_11::text, k.kol_12::text,
           k.kol_13::text, k.kol_14::text, k.kol_15::text,
           (k.kol_08 + k.kol_11 + k.kol_12 + k.kol_14)::text, (k.kol_08 + k.kol_10 + k.kol_12 + k.kol_14)::text,
           k.vrsta, k.vrstadokumenta_id::text
    FROM knjige_pdvi k
    JOIN subjekti s ON s.subjekti_id = k.subjekti_id
    LEFT JOIN partneri p ON p.partneri_id = k.partneri_id
    LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id
    WHERE k.subjekti_id = p_subjekt AND k.datumknjizenja BETWEEN p_od AND p_do
      AND k.datumracuna BETWEEN p_rod AND p_rdo
    ORDER BY k.datumknjizenja, k.pdvi_id
$$;
