package org.alrorex.VOObjekti.prijavapdv;

/** POPDV form header; a PrijavaPdvZaglavljeVO, since the lock-check grid reads the header form as one. */
public class ObrazacPoPdvZaglavljeVO extends PrijavaPdvZaglavljeVO {

}
