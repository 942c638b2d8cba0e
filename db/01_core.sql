-- Core master tables of the ERP that the VAT screens read, and the program's settings (nadzor).
-- Ids and amounts are NOT NULL DEFAULT 0 where the code takes 0 as "none"; serial keys keep the
-- default sequence names.

CREATE TABLE subjekti (
    subjekti_id serial PRIMARY KEY,
    subjekti_sifra int NOT NULL DEFAULT 0,
    kratak_naziv varchar NOT NULL DEFAULT '',
    adresa varchar,
    postbroj varchar,
    mesto varchar,
    pib varchar,
    elektronska_posta varchar,
    opstina_pdv varchar,
    ovlasceno_lice varchar,
    poreski_savetnik varchar,
    pibporeski_savetnik varchar,
    jmbgporeski_savetnik varchar,
    prijava_pdvpp int NOT NULL DEFAULT 0,
    url_poreska varchar,
    api_key_poreska varchar,
    url_prethodni_pdv varchar
);

-- tip 'T' = phone
CREATE TABLE subjekti_kontakti (
    subjekti_kontakti_id serial PRIMARY KEY,
    subjekti_id int NOT NULL DEFAULT 0,
    tip varchar NOT NULL DEFAULT '',
    kontakt varchar
);

CREATE TABLE partneri (
    partneri_id serial PRIMARY KEY,
    partneri_sifra varchar NOT NULL DEFAULT '',
    kratak_naziv varchar NOT NULL DEFAULT '',
    adresa varchar,
    postanski_broj varchar,
    mesto varchar,
    pib varchar,
    vrsta varchar
);

CREATE TABLE partneri_tekuci (
    partneri_id int NOT NULL DEFAULT 0,
    tekuciracun varchar NOT NULL,
    PRIMARY KEY (partneri_id, tekuciracun)
);

CREATE TABLE profitni_centri (
    profitni_centri_id serial PRIMARY KEY,
    subjekti_id int NOT NULL DEFAULT 0
);

CREATE TABLE objekti (
    objekti_id serial PRIMARY KEY,
    objekti_sifra int NOT NULL DEFAULT 0,
    naziv varchar,
    profitni_centri_id int NOT NULL DEFAULT 0
);

CREATE TABLE vrstadokumenta (
    vrstadokumenta_id serial PRIMARY KEY,
    naziv varchar
);

CREATE TABLE dokumenta (
    dokumenta_id serial PRIMARY KEY,
    broj varchar,
    vrstadokumenta_id int NOT NULL DEFAULT 0,
    datum date
);

-- ulaz_izlaz: 'I' output book (pdvi), 'U' input book (pdvu)
CREATE TABLE pdv_vrsta_partnera (
    vrsta varchar NOT NULL,
    opis varchar,
    ulaz_izlaz char(1) NOT NULL,
    PRIMARY KEY (vrsta, ulaz_izlaz)
);

-- naziv is the login name (Konekcija.uzmiKorisnika()); prijava_pdv 1 = may fill, lock and unlock returns
CREATE TABLE referenti (
    referenti_id serial PRIMARY KEY,
    naziv varchar NOT NULL UNIQUE,
    prijava_pdv int NOT NULL DEFAULT 0
);

-- a referent without rows here sees every subject
CREATE TABLE referenti_subjekti (
    referenti_id int NOT NULL,
    subjekti_id int NOT NULL,
    PRIMARY KEY (referenti_id, subjekti_id)
);

-- settings of the program, read by ParametriNadzor and by the screens
CREATE TABLE nadzor (
    nadzor_skraceno varchar PRIMARY KEY,
    nadzor_vrednost varchar,
    grupa varchar NOT NULL DEFAULT 'SYSTEM'
);

CREATE TABLE oznaka_popdv (
    oznaka_popdv_id varchar PRIMARY KEY,
    naziv varchar
);

CREATE TABLE oznaka_prethodnipdv (
    oznaka_prethodnipdv_id varchar PRIMARY KEY,
    naziv varchar
);

-- ENT_SIF 1: Enter or Tab on an empty code field opens the lookup
-- REST_EVPDV 1: restoration of the EVPDV forms is allowed
-- PRETH_PDV 1: the input-VAT record may be sent as JSON
-- SLEEP_PRTH: pause in ms between status calls, -1 = 800
INSERT INTO nadzor (nadzor_skraceno, nadzor_vrednost) VALUES
    ('ENT_SIF', '1'),
    ('REST_EVPDV', '1'),
    ('PRETH_PDV', '1'),
    ('SLEEP_PRTH', '-1');
