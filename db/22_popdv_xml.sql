-- The POPDV sections of the PP-PDV return (screen pdvprijava/: its XML file and its posting to the
-- general ledger), summed from the EV PDV forms (10_evpdv_a.sql, 11_evpdv_b.sql) booked in the period.
-- Column k of form N gives mark N.(k-4), as in the forms' POPDV attachments (ObrazacPoPdv*.jrxml);
-- sections 5, 8dj, 9, 9a and 10 are the totals computed from the others. Each function takes
-- (subject, first day, last day) and returns the mark, its description and its amounts; the XML
-- writes an amount other than 0 as Iznos_<mark without dots><position of the amount, when several>.

CREATE FUNCTION obrazac_evpdv1_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_vrednost_oznake numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8,
                        coalesce(sum(o_kol_09), 0) a9, coalesce(sum(o_kol_10), 0) a10, coalesce(sum(o_kol_11), 0) a11
                 FROM obrazac_evpdv1_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('1.1'::varchar, 'Kolona 5'::varchar, a5), ('1.2', 'Kolona 6', a6), ('1.3', 'Kolona 7', a7), ('1.4', 'Kolona 8', a8),
                           ('1.5', 'Kolona 9', a9), ('1.6', 'Kolona 10', a10), ('1.7', 'Kolona 11', a11)) v
$$;

CREATE FUNCTION obrazac_evpdv02_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_vrednost_oznake numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8,
                        coalesce(sum(o_kol_09), 0) a9, coalesce(sum(o_kol_10), 0) a10, coalesce(sum(o_kol_11), 0) a11
                 FROM obrazac_evpdv02_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('2.1'::varchar, 'Kolona 5'::varchar, a5), ('2.2', 'Kolona 6', a6), ('2.3', 'Kolona 7', a7), ('2.4', 'Kolona 8', a8),
                           ('2.5', 'Kolona 9', a9), ('2.6', 'Kolona 10', a10), ('2.7', 'Kolona 11', a11)) v
$$;

-- Form 3: base and VAT at the higher and the lower rate; columns 7 and 8 have a base only, 14 the VAT only.
CREATE FUNCTION obrazac_evpdv03_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_pdv_visa numeric, o_osnovica_niza numeric, o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_osn_visa), 0) a1, coalesce(sum(o_kol_05_pdv_visa), 0) a2, coalesce(sum(o_kol_05_osn_niza), 0) a3, coalesce(sum(o_kol_05_pdv_niza), 0) a4,
                        coalesce(sum(o_kol_06_osn_visa), 0) b1, coalesce(sum(o_kol_06_pdv_visa), 0) b2, coalesce(sum(o_kol_06_osn_niza), 0) b3, coalesce(sum(o_kol_06_pdv_niza), 0) b4,
                        coalesce(sum(o_kol_07_osn_visa), 0) c1, coalesce(sum(o_kol_07_osn_niza), 0) c3, coalesce(sum(o_kol_08_osn_visa), 0) d1, coalesce(sum(o_kol_08_osn_niza), 0) d3,
                        coalesce(sum(o_kol_09_osn_visa), 0) e1, coalesce(sum(o_kol_09_pdv_visa), 0) e2, coalesce(sum(o_kol_09_osn_niza), 0) e3, coalesce(sum(o_kol_09_pdv_niza), 0) e4,
                        coalesce(sum(o_kol_10_osn_visa), 0) f1, coalesce(sum(o_kol_10_pdv_visa), 0) f2, coalesce(sum(o_kol_10_osn_niza), 0) f3, coalesce(sum(o_kol_10_pdv_niza), 0) f4,
                        coalesce(sum(o_kol_11_osn_visa), 0) g1, coalesce(sum(o_kol_11_pdv_visa), 0) g2, coalesce(sum(o_kol_11_osn_niza), 0) g3, coalesce(sum(o_kol_11_pdv_niza), 0) g4,
                        coalesce(sum(o_kol_12_osn_visa), 0) h1, coalesce(sum(o_kol_12_pdv_visa), 0) h2, coalesce(sum(o_kol_12_osn_niza), 0) h3, coalesce(sum(o_kol_12_pdv_niza), 0) h4,
                        coalesce(sum(o_kol_13_osn_visa), 0) i1, coalesce(sum(o_kol_13_pdv_visa), 0) i2, coalesce(sum(o_kol_13_osn_niza), 0) i3, coalesce(sum(o_kol_13_pdv_niza), 0) i4,
                        coalesce(sum(o_kol_14_pdv_visa), 0) j2, coalesce(sum(o_kol_14_pdv_niza), 0) j4
                 FROM obrazac_evpdv03_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('3.1'::varchar, 'Kolona 5'::varchar, a1, a2, a3, a4), ('3.2', 'Kolona 6', b1, b2, b3, b4), ('3.3', 'Kolona 7', c1, 0, c3, 0),
                           ('3.4', 'Kolona 8', d1, 0, d3, 0), ('3.5', 'Kolona 9', e1, e2, e3, e4), ('3.6', 'Kolona 10', f1, f2, f3, f4),
                           ('3.7', 'Kolona 11', g1, g2, g3, g4), ('3.8', 'Kolona 12', h1, h2, h3, h4), ('3.9', 'Kolona 13', i1, i2, i3, i4),
                           ('3.10', 'Kolona 14', 0, j2, 0, j4)) v
$$;

CREATE FUNCTION obrazac_evpdv03a_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_pdv_visa numeric, o_pdv_niza numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_pdv_visa), 0) a1, coalesce(sum(o_kol_05_pdv_niza), 0) a2, coalesce(sum(o_kol_06_pdv_visa), 0) b1, coalesce(sum(o_kol_06_pdv_niza), 0) b2,
                        coalesce(sum(o_kol_07_pdv_visa), 0) c1, coalesce(sum(o_kol_07_pdv_niza), 0) c2, coalesce(sum(o_kol_08_pdv_visa), 0) d1, coalesce(sum(o_kol_08_pdv_niza), 0) d2,
                        coalesce(sum(o_kol_09_pdv_visa), 0) e1, coalesce(sum(o_kol_09_pdv_niza), 0) e2, coalesce(sum(o_kol_10_pdv_visa), 0) f1, coalesce(sum(o_kol_10_pdv_niza), 0) f2,
                        coalesce(sum(o_kol_11_pdv_visa), 0) g1, coalesce(sum(o_kol_11_pdv_niza), 0) g2, coalesce(sum(o_kol_12_pdv_visa), 0) h1, coalesce(sum(o_kol_12_pdv_niza), 0) h2,
                        coalesce(sum(o_kol_13_pdv_visa), 0) i1, coalesce(sum(o_kol_13_pdv_niza), 0) i2
                 FROM obrazac_evpdv03a_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('3a.1'::varchar, 'Kolona 5'::varchar, a1, a2), ('3a.2', 'Kolona 6', b1, b2), ('3a.3', 'Kolona 7', c1, c2), ('3a.4', 'Kolona 8', d1, d2),
                           ('3a.5', 'Kolona 9', e1, e2), ('3a.6', 'Kolona 10', f1, f2), ('3a.7', 'Kolona 11', g1, g2), ('3a.8', 'Kolona 12', h1, h2),
                           ('3a.9', 'Kolona 13', i1, i2)) v
$$;

-- Form 4.1: 4.1.1 to 4.1.3 are amounts of the supply, 4.1.4 its VAT.
CREATE FUNCTION obrazac_evpdv041_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica numeric, o_pdv numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8
                 FROM obrazac_evpdv041_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('4.1.1'::varchar, 'Kolona 5'::varchar, a5, 0::numeric), ('4.1.2', 'Kolona 6', a6, 0), ('4.1.3', 'Kolona 7', a7, 0),
                           ('4.1.4', 'Kolona 8', 0, a8)) v
$$;

-- Form 4.2: 4.2.1 to 4.2.3 are amounts of the supply, 4.2.4 its VAT, each at the higher and the lower rate.
CREATE FUNCTION obrazac_evpdv042_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_pdv_visa numeric, o_osnovica_niza numeric, o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_visa), 0) a1, coalesce(sum(o_kol_05_niza), 0) a3, coalesce(sum(o_kol_06_visa), 0) b1, coalesce(sum(o_kol_06_niza), 0) b3,
                        coalesce(sum(o_kol_07_visa), 0) c1, coalesce(sum(o_kol_07_niza), 0) c3, coalesce(sum(o_kol_08_visa), 0) d2, coalesce(sum(o_kol_08_niza), 0) d4
                 FROM obrazac_evpdv042_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('4.2.1'::varchar, 'Kolona 5'::varchar, a1, 0::numeric, a3, 0::numeric), ('4.2.2', 'Kolona 6', b1, 0, b3, 0),
                           ('4.2.3', 'Kolona 7', c1, 0, c3, 0), ('4.2.4', 'Kolona 8', 0, d2, 0, d4)) v
$$;

-- Section 5, the supply and its VAT: 5.1/5.2 base and VAT at the general rate, 5.3/5.4 at the special
-- rate (forms 3 with its kol 13, 3a, 4.1 and 4.2), 5.5 and 5.6 their totals.
CREATE FUNCTION obrazac_evpdv05_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_vrednost_oznake numeric) LANGUAGE sql STABLE AS $$
WITH t AS (SELECT sum(o_osnovica_visa) FILTER (WHERE o_oznaka IN ('3.8', '3.9')) o1, sum(o_pdv_visa) FILTER (WHERE o_oznaka = '3.10') p1,
                  sum(o_osnovica_niza) FILTER (WHERE o_oznaka IN ('3.8', '3.9')) o2, sum(o_pdv_niza) FILTER (WHERE o_oznaka = '3.10') p2
           FROM obrazac_evpdv03_popdv(p_subjekt, p_od, p_do)),
     ta AS (SELECT o_pdv_visa p1, o_pdv_niza p2 FROM obrazac_evpdv03a_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '3a.9'),
     t41 AS (SELECT sum(o_osnovica) FILTER (WHERE o_oznaka = '4.1.3') o1, sum(o_pdv) p1 FROM obrazac_evpdv041_popdv(p_subjekt, p_od, p_do)),
     t42 AS (SELECT sum(o_osnovica_visa) FILTER (WHERE o_oznaka = '4.2.3') o1, sum(o_pdv_visa) p1,
                    sum(o_osnovica_niza) FILTER (WHERE o_oznaka = '4.2.3') o2, sum(o_pdv_niza) p2 FROM obrazac_evpdv042_popdv(p_subjekt, p_od, p_do)),
     s AS (SELECT t.o1 + t41.o1 + t42.o1 o1, t.p1 + ta.p1 + t41.p1 + t42.p1 p1, t.o2 + t42.o2 o2, t.p2 + ta.p2 + t42.p2 p2 FROM t, ta, t41, t42)
SELECT v.* FROM s CROSS JOIN LATERAL (VALUES ('5.1'::varchar, 'Osnovica po opštoj stopi'::varchar, o1), ('5.2', 'PDV po opštoj stopi', p1),
                                             ('5.3', 'Osnovica po posebnoj stopi', o2), ('5.4', 'PDV po posebnoj stopi', p2),
                                             ('5.5', 'Ukupna osnovica', o1 + o2), ('5.6', 'Ukupan PDV', p1 + p2)) v
$$;

-- Form 6: 6.1 the exempt import, 6.2 to 6.4 the bases of columns 6 to 8 per rate, 6.5 their total and
-- 6.6 the VAT paid on import (kol 10).
CREATE FUNCTION obrazac_evpdv061_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_oslobodjeno numeric) LANGUAGE sql STABLE AS $$
SELECT '6.1'::varchar, 'Kolona 5'::varchar, coalesce(sum(o_kol_05), 0) FROM obrazac_evpdv06_java(p_subjekt, 0, 0, p_od, p_do)
$$;

CREATE FUNCTION obrazac_evpdv062_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_osnovica_niza numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_06_visa), 0) a1, coalesce(sum(o_kol_06_niza), 0) a2, coalesce(sum(o_kol_07_visa), 0) b1,
                        coalesce(sum(o_kol_07_niza), 0) b2, coalesce(sum(o_kol_08_visa), 0) c1, coalesce(sum(o_kol_08_niza), 0) c2
                 FROM obrazac_evpdv06_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('6.2'::varchar, 'Kolona 6'::varchar, a1, a2), ('6.3', 'Kolona 7', b1, b2), ('6.4', 'Kolona 8', c1, c2)) v
$$;

CREATE FUNCTION obrazac_evpdv063_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_ukupna_osnovica numeric) LANGUAGE sql STABLE AS $$
SELECT '6.5'::varchar, 'Kolona 9'::varchar, coalesce(sum(o_kol_09_visa + o_kol_09_niza), 0) FROM obrazac_evpdv06_java(p_subjekt, 0, 0, p_od, p_do)
$$;

CREATE FUNCTION obrazac_evpdv064_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_ukupan_pdv numeric) LANGUAGE sql STABLE AS $$
SELECT '6.6'::varchar, 'Kolona 10'::varchar, coalesce(sum(o_kol_10), 0) FROM obrazac_evpdv06_java(p_subjekt, 0, 0, p_od, p_do)
$$;

-- Form 7: 7.1 and 7.2 the value of what was bought, 7.3 and 7.4 the compensation paid and its deductible part.
CREATE FUNCTION obrazac_evpdv07_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica numeric, o_pdv numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8
                 FROM obrazac_evpdv07_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('7.1'::varchar, 'Kolona 5'::varchar, a5, 0::numeric), ('7.2', 'Kolona 6', a6, 0), ('7.3', 'Kolona 7', 0, a7),
                           ('7.4', 'Kolona 8', 0, a8)) v
$$;

-- Form 8a: column 10 has the base only, 12 the VAT only.
CREATE FUNCTION obrazac_evpdv08a_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_pdv_visa numeric, o_osnovica_niza numeric, o_pdv_niza numeric)
LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_osn_visa), 0) a1, coalesce(sum(o_kol_05_pdv_visa), 0) a2, coalesce(sum(o_kol_05_osn_niza), 0) a3, coalesce(sum(o_kol_05_pdv_niza), 0) a4,
                        coalesce(sum(o_kol_06_osn_visa), 0) b1, coalesce(sum(o_kol_06_pdv_visa), 0) b2, coalesce(sum(o_kol_06_osn_niza), 0) b3, coalesce(sum(o_kol_06_pdv_niza), 0) b4,
                        coalesce(sum(o_kol_07_osn_visa), 0) c1, coalesce(sum(o_kol_07_pdv_visa), 0) c2, coalesce(sum(o_kol_07_osn_niza), 0) c3, coalesce(sum(o_kol_07_pdv_niza), 0) c4,
                        coalesce(sum(o_kol_08_osn_visa), 0) d1, coalesce(sum(o_kol_08_pdv_visa), 0) d2, coalesce(sum(o_kol_08_osn_niza), 0) d3, coalesce(sum(o_kol_08_pdv_niza), 0) d4,
                        coalesce(sum(o_kol_09_osn_visa), 0) e1, coalesce(sum(o_kol_09_pdv_visa), 0) e2, coalesce(sum(o_kol_09_osn_niza), 0) e3, coalesce(sum(o_kol_09_pdv_niza), 0) e4,
                        coalesce(sum(o_kol_10_osn_visa), 0) f1, coalesce(sum(o_kol_10_osn_niza), 0) f3,
                        coalesce(sum(o_kol_11_osn_visa), 0) g1, coalesce(sum(o_kol_11_pdv_visa), 0) g2, coalesce(sum(o_kol_11_osn_niza), 0) g3, coalesce(sum(o_kol_11_pdv_niza), 0) g4,
                        coalesce(sum(o_kol_12_pdv_visa), 0) h2, coalesce(sum(o_kol_12_pdv_niza), 0) h4
                 FROM obrazac_evpdv08a_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8a.1'::varchar, 'Kolona 5'::varchar, a1, a2, a3, a4), ('8a.2', 'Kolona 6', b1, b2, b3, b4), ('8a.3', 'Kolona 7', c1, c2, c3, c4),
                           ('8a.4', 'Kolona 8', d1, d2, d3, d4), ('8a.5', 'Kolona 9', e1, e2, e3, e4), ('8a.6', 'Kolona 10', f1, 0, f3, 0),
                           ('8a.7', 'Kolona 11', g1, g2, g3, g4), ('8a.8', 'Kolona 12', 0, h2, 0, h4)) v
$$;

CREATE FUNCTION obrazac_evpdv08b_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_osnovica_niza numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_osn_visa), 0) a1, coalesce(sum(o_kol_05_osn_niza), 0) a2, coalesce(sum(o_kol_06_osn_visa), 0) b1, coalesce(sum(o_kol_06_osn_niza), 0) b2,
                        coalesce(sum(o_kol_07_osn_visa), 0) c1, coalesce(sum(o_kol_07_osn_niza), 0) c2, coalesce(sum(o_kol_08_osn_visa), 0) d1, coalesce(sum(o_kol_08_osn_niza), 0) d2,
                        coalesce(sum(o_kol_09_osn_visa), 0) e1, coalesce(sum(o_kol_09_osn_niza), 0) e2, coalesce(sum(o_kol_10_osn_visa), 0) f1, coalesce(sum(o_kol_10_osn_niza), 0) f2,
                        coalesce(sum(o_kol_11_osn_visa), 0) g1, coalesce(sum(o_kol_11_osn_niza), 0) g2
                 FROM obrazac_evpdv08b_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8b.1'::varchar, 'Kolona 5'::varchar, a1, a2), ('8b.2', 'Kolona 6', b1, b2), ('8b.3', 'Kolona 7', c1, c2), ('8b.4', 'Kolona 8', d1, d2),
                           ('8b.5', 'Kolona 9', e1, e2), ('8b.6', 'Kolona 10', f1, f2), ('8b.7', 'Kolona 11', g1, g2)) v
$$;

CREATE FUNCTION obrazac_evpdv08v_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8
                 FROM obrazac_evpdv08v_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8v.1'::varchar, 'Kolona 5'::varchar, a5), ('8v.2', 'Kolona 6', a6), ('8v.3', 'Kolona 7', a7), ('8v.4', 'Kolona 8', a8)) v
$$;

CREATE FUNCTION obrazac_evpdv08g_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica_visa numeric, o_osnovica_niza numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05_osn_visa), 0) a1, coalesce(sum(o_kol_05_osn_niza), 0) a2, coalesce(sum(o_kol_06_osn_visa), 0) b1, coalesce(sum(o_kol_06_osn_niza), 0) b2,
                        coalesce(sum(o_kol_07_osn_visa), 0) c1, coalesce(sum(o_kol_07_osn_niza), 0) c2, coalesce(sum(o_kol_08_osn_visa), 0) d1, coalesce(sum(o_kol_08_osn_niza), 0) d2,
                        coalesce(sum(o_kol_09_osn_visa), 0) e1, coalesce(sum(o_kol_09_osn_niza), 0) e2, coalesce(sum(o_kol_10_osn_visa), 0) f1, coalesce(sum(o_kol_10_osn_niza), 0) f2
                 FROM obrazac_evpdv08g_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8g.1'::varchar, 'Kolona 5'::varchar, a1, a2), ('8g.2', 'Kolona 6', b1, b2), ('8g.3', 'Kolona 7', c1, c2), ('8g.4', 'Kolona 8', d1, d2),
                           ('8g.5', 'Kolona 9', e1, e2), ('8g.6', 'Kolona 10', f1, f2)) v
$$;

CREATE FUNCTION obrazac_evpdv08d_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_osnovica numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8
                 FROM obrazac_evpdv08d_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8d.1'::varchar, 'Kolona 5'::varchar, a5), ('8d.2', 'Kolona 6', a6), ('8d.3', 'Kolona 7', a7), ('8d.4', 'Kolona 8', a8)) v
$$;

CREATE FUNCTION obrazac_evpdv08e_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_vrednost_oznake numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7, coalesce(sum(o_kol_08), 0) a8,
                        coalesce(sum(o_kol_09), 0) a9, coalesce(sum(o_kol_10), 0) a10
                 FROM obrazac_evpdv08e_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('8e.1'::varchar, 'Kolona 5'::varchar, a5), ('8e.2', 'Kolona 6', a6), ('8e.3', 'Kolona 7', a7), ('8e.4', 'Kolona 8', a8),
                           ('8e.5', 'Kolona 9', a9), ('8e.6', 'Kolona 10', a10)) v
$$;

-- Section 8dj, the purchases of section 8: 8dj.1 the total base (8a kol 10, 8b kol 10, 8v kol 8, 8g kol 9
-- and 8d), 8dj.2 the VAT charged (8a kol 12), 8dj.3 the input VAT that may be deducted (8e kol 9).
CREATE FUNCTION obrazac_evpdv08dj_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(k_oznaka varchar, k_opis_oznake varchar, k_iznos_oznaka numeric) LANGUAGE sql STABLE AS $$
WITH a AS (SELECT sum(o_osnovica_visa + o_osnovica_niza) FILTER (WHERE o_oznaka = '8a.6') o, sum(o_pdv_visa + o_pdv_niza) FILTER (WHERE o_oznaka = '8a.8') p
           FROM obrazac_evpdv08a_popdv(p_subjekt, p_od, p_do)),
     o AS (SELECT (SELECT sum(o_osnovica_visa + o_osnovica_niza) FROM obrazac_evpdv08b_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '8b.6')
                + (SELECT sum(o_osnovica) FROM obrazac_evpdv08v_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '8v.4')
                + (SELECT sum(o_osnovica_visa + o_osnovica_niza) FROM obrazac_evpdv08g_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '8g.5')
                + (SELECT sum(o_osnovica) FROM obrazac_evpdv08d_popdv(p_subjekt, p_od, p_do)) o),
     e AS (SELECT o_vrednost_oznake p FROM obrazac_evpdv08e_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '8e.5')
SELECT v.* FROM a, o, e CROSS JOIN LATERAL (VALUES ('8dj.1'::varchar, 'Ukupna osnovica nabavki'::varchar, a.o + o.o),
                                                   ('8dj.2', 'Obračunati PDV', a.p), ('8dj.3', 'Prethodni porez koji se može odbiti', e.p)) v
$$;

-- Section 9: 9.1 the total value of the purchases, with import (6.1 and 6.5) and farmers (7.1 and 7.2).
CREATE FUNCTION obrazac_evpdv09_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(l_oznaka varchar, l_opis_oznake varchar, l_iznos_oznaka numeric) LANGUAGE sql STABLE AS $$
SELECT '9.1'::varchar, 'Ukupna vrednost nabavki'::varchar,
       (SELECT k_iznos_oznaka FROM obrazac_evpdv08dj_popdv(p_subjekt, p_od, p_do) WHERE k_oznaka = '8dj.1')
     + (SELECT o_oslobodjeno FROM obrazac_evpdv061_popdv(p_subjekt, p_od, p_do))
     + (SELECT o_ukupna_osnovica FROM obrazac_evpdv063_popdv(p_subjekt, p_od, p_do))
     + (SELECT sum(o_osnovica) FROM obrazac_evpdv07_popdv(p_subjekt, p_od, p_do))
$$;

-- Section 9a, the input VAT that may be deducted: 9a.1 import (6.6), 9a.2 farmers (7.4), 9a.3 the
-- other purchases (8dj.3), 9a.4 their total.
CREATE FUNCTION obrazac_evpdv09a_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_iznos_oznaka numeric) LANGUAGE sql STABLE AS $$
WITH s AS (SELECT (SELECT o_ukupan_pdv FROM obrazac_evpdv064_popdv(p_subjekt, p_od, p_do)) a1,
                  (SELECT o_pdv FROM obrazac_evpdv07_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '7.4') a2,
                  (SELECT k_iznos_oznaka FROM obrazac_evpdv08dj_popdv(p_subjekt, p_od, p_do) WHERE k_oznaka = '8dj.3') a3)
SELECT v.* FROM s CROSS JOIN LATERAL (VALUES ('9a.1'::varchar, 'PDV pri uvozu'::varchar, a1), ('9a.2', 'PDV nadoknada poljoprivredniku', a2),
                                             ('9a.3', 'Prethodni porez iz 8', a3), ('9a.4', 'Ukupan prethodni porez', a1 + a2 + a3)) v
$$;

-- Section 10, the VAT of the period: 5.6 less 9a.4 (below 0, the excess of input VAT).
CREATE FUNCTION obrazac_evpdv10_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(l_oznaka varchar, o_opis_oznake varchar, l_iznos_oznaka numeric) LANGUAGE sql STABLE AS $$
SELECT '10'::varchar, 'Poreska obaveza'::varchar,
       (SELECT o_vrednost_oznake FROM obrazac_evpdv05_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '5.6')
     - (SELECT o_iznos_oznaka FROM obrazac_evpdv09a_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '9a.4')
$$;

CREATE FUNCTION obrazac_evpdv11_popdv(p_subjekt int, p_od date, p_do date)
RETURNS TABLE(o_oznaka varchar, o_opis_oznake varchar, o_vrednost_oznake numeric) LANGUAGE sql STABLE AS $$
SELECT v.* FROM (SELECT coalesce(sum(o_kol_05), 0) a5, coalesce(sum(o_kol_06), 0) a6, coalesce(sum(o_kol_07), 0) a7
                 FROM obrazac_evpdv11_java(p_subjekt, 0, 0, p_od, p_do)) a
CROSS JOIN LATERAL (VALUES ('11.1'::varchar, 'Kolona 5'::varchar, a5), ('11.2', 'Kolona 6', a6), ('11.3', 'Kolona 7', a7)) v
$$;

-- Posts a POPDV-based return (prijava_popdv_zaglavlje) to the general ledger: a new document of type
-- p_vd dated p_datum, numbered after the return, whose lines close the output VAT of the period (5.6,
-- debit 470) and its input VAT (9a.4, credit 270) against the VAT payable (479) or, when the input VAT
-- is larger, the VAT receivable (279). Returns the document's id.
CREATE FUNCTION nalog_gk_pdv(p_subjekt int, p_vd int, p_od date, p_do date, p_datum date, p_prijava int)
RETURNS int LANGUAGE plpgsql AS $$
DECLARE
    v_izlaz numeric := (SELECT o_vrednost_oznake FROM obrazac_evpdv05_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '5.6');
    v_ulaz numeric := (SELECT o_iznos_oznaka FROM obrazac_evpdv09a_popdv(p_subjekt, p_od, p_do) WHERE o_oznaka = '9a.4');
    v_opis varchar := 'PDV ' || to_char(p_od, 'DD.MM.YYYY') || ' - ' || to_char(p_do, 'DD.MM.YYYY');
    v_dok int;
BEGIN
    INSERT INTO dokumenta (broj, vrstadokumenta_id, datum)
    SELECT 'PP-PDV ' || coalesce((SELECT broj_prijave FROM prijava_popdv_zaglavlje WHERE prijava_id = p_prijava), 0), p_vd, p_datum
    RETURNING dokumenta_id INTO v_dok;
    INSERT INTO knjige_glavna (subjekti_id, dokumenta_id, konto_id, datumknjizenja, opis, duguje, potrazuje)
    VALUES (p_subjekt, v_dok, '470', p_datum, v_opis, v_izlaz, 0),
           (p_subjekt, v_dok, '270', p_datum, v_opis, 0, v_ulaz),
           (p_subjekt, v_dok, CASE WHEN v_izlaz >= v_ulaz THEN '479' ELSE '279' END, p_datum, v_opis,
            greatest(v_ulaz - v_izlaz, 0), greatest(v_izlaz - v_ulaz, 0));
    RETURN v_dok;
END $$;
