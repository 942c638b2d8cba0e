/*
 * Stand-in for the tax office's e-invoice service (SEF) and its input-VAT record service, which
 * cannot be had here: a small HTTPS server on this machine serving exactly the calls of the
 * input-VAT screen (org.alrorex.pdv.prethodnipdv):
 *   GET    .../input-vat/analytics?TaxId=&Year=&VatPeriodRange=&VatPeriod=  CSV of the purchase invoices
 *   POST   .../vat-deduction-record[/{id}]                                  record (or correct) an input-VAT record
 *   DELETE .../vat-deduction-record/{id}                                    delete a record ("true")
 *   GET    .../purchase-invoice/xml?invoiceId=                              the invoice's XML with its PDF
 *   GET    .../purchase-invoice?invoiceId=                                  the invoice's status
 * Every call must carry the ApiKey header. The answers come from the purchase invoices it holds
 * (dodajRacun, or a file at the start) and from the records it was sent.
 * TLS: the server key comes from the javax.net.ssl.keyStore settings (stubs/sef/kljucevi.sh makes it).
 * Start: java -Djavax.net.ssl.keyStore=stubs/sef/kljuc/sef-server.p12 -Djavax.net.ssl.keyStorePassword=sefsef
 *        -cp target/test-classes:<json-simple jar> efaktura.SefServer <port> <ApiKey> [invoice file]
 * Invoice file: one invoice a line, "id;broj;PIB dobavljača;PIB kupca;datum PDV yyyy-mm-dd;vrsta
 * (380 račun, 381 knjižno odobrenje, 386 avans);osnovica 20%;PDV 20%;osnovica 10%;PDV 10%;status".
 */
package efaktura;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SefServer {

    /** A purchase invoice of the service. */
    public static class Racun {
        public int id;
        public String broj, pibDobavljaca, pibKupca, status;
        public LocalDate datumPdv;
        public int vrsta = 380;
        public BigDecimal osnovica20 = BigDecimal.ZERO, pdv20 = BigDecimal.ZERO, osnovica10 = BigDecimal.ZERO, pdv10 = BigDecimal.ZERO;
        public Instant izmenjen = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    private static final List<String> MESECI = Arrays.asList("January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December");
    private static final List<String> KVARTALI = Arrays.asList("FirstQuarter", "SecondQuarter", "ThirdQuarter", "FourthQuarter");
    private static final DateTimeFormatter DATUM = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter VREME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final Pattern EVIDENCIJA = Pattern.compile(".*/vat-deduction-record(?:/(\\d+))?/?");

    private final HttpsServer server;
    private final String apiKey;
    private final Map<Integer, Racun> racuni = new LinkedHashMap<>();
    private final Map<Long, JSONObject> evidencije = new LinkedHashMap<>();
    private long sledeciId = 1000;

    private SefServer(int port, String apiKey) throws Exception {
        this.apiKey = apiKey;
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::obradi);
    }

    /** Starts the service on the port (0: any free one) with the key the calls must carry. */
    public static SefServer pokreni(int port, String apiKey) throws Exception {
        SefServer s = new SefServer(port, apiKey);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        SefServer s = pokreni(Integer.parseInt(args[0]), args[1]);
        if (args.length > 2) {
            for (String red : Files.readAllLines(Paths.get(args[2]), StandardCharsets.UTF_8)) {
                String[] p = red.split(";");
                if (p.length < 11 || red.startsWith("#")) {
                    continue;
                }
                Racun r = new Racun();
                r.id = Integer.parseInt(p[0].trim());
                r.broj = p[1];
                r.pibDobavljaca = p[2];
                r.pibKupca = p[3];
                r.datumPdv = LocalDate.parse(p[4].trim());
                r.vrsta = Integer.parseInt(p[5].trim());
                r.osnovica20 = new BigDecimal(p[6].trim());
                r.pdv20 = new BigDecimal(p[7].trim());
                r.osnovica10 = new BigDecimal(p[8].trim());
                r.pdv10 = new BigDecimal(p[9].trim());
                r.status = p[10];
                s.dodajRacun(r);
            }
        }
        System.out.println("SEF stand-in: https://localhost:" + s.port() + "/api/publicApi (url_poreska), https://localhost:"
                + s.port() + "/api/v1/public-api/vat-deduction-record (url_prethodni_pdv)");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void zaustavi() {
        server.stop(0);
    }

    public synchronized void dodajRacun(Racun r) {
        racuni.put(r.id, r);
    }

    /** The invoice's status changes on the service (its buyer approved it, its seller cancelled it...). */
    public synchronized void promeniStatus(int id, String status) {
        Racun r = racuni.get(id);
        r.status = status;
        r.izmenjen = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** The input-VAT records held now, by id, as they were sent. */
    public synchronized Map<Long, JSONObject> evidencije() {
        return new LinkedHashMap<>(evidencije);
    }

    private void obradi(HttpExchange x) throws IOException {
        try {
            String putanja = x.getRequestURI().getPath();
            Map<String, String> upit = upit(x.getRequestURI().getRawQuery());
            String metod = x.getRequestMethod();
            if (!apiKey.equals(x.getRequestHeaders().getFirst("ApiKey"))) {
                problem(x, 401, "Unauthorized", "Pogrešan ili nepostojeći ApiKey");
                return;
            }
            Matcher m = EVIDENCIJA.matcher(putanja);
            synchronized (this) {
                if (metod.equals("GET") && putanja.endsWith("/input-vat/analytics")) {
                    analitika(x, upit);
                } else if (metod.equals("GET") && putanja.endsWith("/purchase-invoice/xml")) {
                    xml(x, racun(x, upit));
                } else if (metod.equals("GET") && putanja.endsWith("/purchase-invoice")) {
                    status(x, racun(x, upit));
                } else if (metod.equals("POST") && m.matches()) {
                    evidencija(x, m.group(1));
                } else if (metod.equals("DELETE") && m.matches() && m.group(1) != null) {
                    if (evidencije.remove(Long.parseLong(m.group(1))) == null) {
                        problem(x, 400, "Bad Request", "Evidencija " + m.group(1) + " ne postoji");
                    } else {
                        posalji(x, 200, "text/plain", "true");
                    }
                } else {
                    posalji(x, 405, "text/plain", "Method Not Allowed: " + metod + " " + putanja);
                }
            }
        } catch (RuntimeException ex) {
            problem(x, 400, "Bad Request", String.valueOf(ex.getMessage()));
        } finally {
            x.close();
        }
    }

    /** The buyer's purchase invoices whose VAT date falls in the period, one line each under its EPP mark. */
    private void analitika(HttpExchange x, Map<String, String> upit) throws IOException {
        String pib = obavezno(upit, "TaxId");
        int godina = Integer.parseInt(obavezno(upit, "Year"));
        LocalDate[] period = period(obavezno(upit, "VatPeriodRange"), obavezno(upit, "VatPeriod"), godina);
        StringBuilder csv = new StringBuilder("Pozicija,Broj dokumenta,Identifikator,Izvor,Status,PIB,Datum PDV,Datum obrade,"
                + "Osnovica 20%,PDV 20%,Osnovica 10%,PDV 10%");
        for (Racun r : racuni.values()) {
            if (pib.equals(r.pibKupca) && !r.datumPdv.isBefore(period[0]) && !r.datumPdv.isAfter(period[1])) {
                String oznaka = r.vrsta == 381 ? "1.4.1" : r.vrsta == 386 ? "1.5.1" : "1.2.1";
                csv.append('\n').append(String.join(",", oznaka, bezZareza(r.broj), String.valueOf(r.id), "eFaktura",
                        bezZareza(r.status), r.pibDobavljaca, DATUM.format(r.datumPdv),
                        VREME.format(r.izmenjen),
                        iznos(r.osnovica20), iznos(r.pdv20), iznos(r.osnovica10), iznos(r.pdv10)));
            }
        }
        posalji(x, 200, "text/csv; charset=utf-8", csv.toString());
    }

    /** Records a new input-VAT record, or replaces record id (a correction), from the JSON sent. */
    private void evidencija(HttpExchange x, String id) throws IOException {
        JSONObject e;
        try {
            e = (JSONObject) new JSONParser().parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            problem(x, 400, "Bad Request", "Telo zahteva nije JSON objekat");
            return;
        }
        String pib = (String) e.get("TaxId");
        String broj = (String) e.get("VatDeductionRecordNumber");
        if (pib == null || pib.isEmpty() || broj == null || broj.isEmpty()) {
            problem(x, 400, "Bad Request", "Nedostaje 'TaxId' ili 'VatDeductionRecordNumber'");
            return;
        }
        period((String) e.get("VatPeriodRange"), (String) e.get("VatPeriod"), Integer.parseInt((String) e.get("year")));
        Long kljuc = id == null ? null : Long.valueOf(id);
        for (Map.Entry<Long, JSONObject> s : evidencije.entrySet()) {
            JSONObject o = s.getValue();
            if (!s.getKey().equals(kljuc) && pib.equals(o.get("TaxId")) && e.get("year").equals(o.get("year"))
                    && e.get("VatPeriodRange").equals(o.get("VatPeriodRange")) && e.get("VatPeriod").equals(o.get("VatPeriod"))) {
                problem(x, 400, "Bad Request", "Evidencija za period '" + e.get("VatPeriod") + " " + e.get("year") + "' već postoji: " + s.getKey());
                return;
            }
        }
        if (kljuc == null) {
            kljuc = sledeciId++;
        } else if (!evidencije.containsKey(kljuc) || !pib.equals(evidencije.get(kljuc).get("TaxId"))) {
            problem(x, 400, "Bad Request", "Evidencija " + id + " ne postoji");
            return;
        }
        evidencije.put(kljuc, e);
        JSONObject odgovor = new JSONObject();
        odgovor.put("Id", kljuc);
        odgovor.put("Status", "Recorded");
        odgovor.put("VatDeductionRecordNumber", broj);
        odgovor.put("VatPeriodRange", e.get("VatPeriodRange"));
        odgovor.put("VatPeriod", e.get("VatPeriod"));
        posalji(x, 200, "application/json", odgovor.toJSONString());
    }

    private void status(HttpExchange x, Racun r) throws IOException {
        if (r == null) {
            return;
        }
        JSONObject o = new JSONObject();
        o.put("InvoiceId", r.id);
        o.put("Status", r.status);
        o.put("LastModifiedUtc", r.izmenjen.toString());
        o.put("CancelComment", null);
        o.put("StornoComment", null);
        posalji(x, 200, "application/json", o.toJSONString());
    }

    /** The invoice in an envelope whose DocumentHeader carries its PDF (base64). */
    private void xml(HttpExchange x, Racun r) throws IOException {
        if (r == null) {
            return;
        }
        List<String> redovi = Arrays.asList("Racun " + r.broj, "Dobavljac PIB " + r.pibDobavljaca, "Kupac PIB " + r.pibKupca,
                "Datum PDV " + DATUM.format(r.datumPdv), "Osnovica 20% " + iznos(r.osnovica20) + " PDV " + iznos(r.pdv20),
                "Osnovica 10% " + iznos(r.osnovica10) + " PDV " + iznos(r.pdv10), "Status " + r.status);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<env:DocumentEnvelope xmlns:env=\"urn:sef:stand-in:envelope\">\n<env:DocumentHeader>\n"
                + "<env:PurchaseInvoiceId>" + r.id + "</env:PurchaseInvoiceId>\n"
                + "<env:DocumentId>" + xmlTekst(r.broj) + "</env:DocumentId>\n"
                + "<env:DocumentPdf mimeCode=\"application/pdf\">" + Base64.getEncoder().encodeToString(pdf(redovi)) + "</env:DocumentPdf>\n"
                + "</env:DocumentHeader>\n<env:DocumentBody>\n<Invoice>\n<ID>" + xmlTekst(r.broj) + "</ID>\n"
                + "<TaxPointDate>" + r.datumPdv + "</TaxPointDate>\n<InvoiceTypeCode>" + r.vrsta + "</InvoiceTypeCode>\n"
                + "<SupplierTaxId>" + xmlTekst(r.pibDobavljaca) + "</SupplierTaxId>\n<CustomerTaxId>" + xmlTekst(r.pibKupca) + "</CustomerTaxId>\n"
                + "<TaxSubtotal percent=\"20\"><TaxableAmount>" + iznos(r.osnovica20) + "</TaxableAmount><TaxAmount>" + iznos(r.pdv20) + "</TaxAmount></TaxSubtotal>\n"
                + "<TaxSubtotal percent=\"10\"><TaxableAmount>" + iznos(r.osnovica10) + "</TaxableAmount><TaxAmount>" + iznos(r.pdv10) + "</TaxAmount></TaxSubtotal>\n"
                + "</Invoice>\n</env:DocumentBody>\n</env:DocumentEnvelope>\n";
        x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + r.broj.replaceAll("[^A-Za-z0-9_-]", "_") + ".xml\"");
        posalji(x, 200, "application/xml", xml);
    }

    /** The invoice named by invoiceId; null after answering 400 or 404 when there is none. */
    private Racun racun(HttpExchange x, Map<String, String> upit) throws IOException {
        Racun r = racuni.get(Integer.valueOf(obavezno(upit, "invoiceId")));
        if (r == null) {
            problem(x, 404, "Not Found", "Račun " + upit.get("invoiceId") + " ne postoji");
        }
        return r;
    }

    /** The first and last day of a period, e.g. Monthly/March/2024 or Quarterly/SecondQuarter/2024. */
    private static LocalDate[] period(String vrsta, String period, int godina) {
        int prvi;
        int meseci;
        if ("Monthly".equals(vrsta) && MESECI.contains(period)) {
            prvi = MESECI.indexOf(period) + 1;
            meseci = 1;
        } else if ("Quarterly".equals(vrsta) && KVARTALI.contains(period)) {
            prvi = KVARTALI.indexOf(period) * 3 + 1;
            meseci = 3;
        } else {
            throw new IllegalArgumentException("Nepoznat period '" + vrsta + "' / '" + period + "'");
        }
        LocalDate od = LocalDate.of(godina, prvi, 1);
        return new LocalDate[]{od, od.plusMonths(meseci).minusDays(1)};
    }

    /** A one-page PDF with the lines, in Helvetica. */
    static byte[] pdf(List<String> redovi) {
        StringBuilder tekst = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String red : redovi) {
            tekst.append(" (").append(red.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        tekst.append(" ET");
        String[] objekti = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + tekst.length() + " >>\nstream\n" + tekst + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> pozicije = new ArrayList<>();
        pisi(out, "%PDF-1.4\n");
        for (int i = 0; i < objekti.length; i++) {
            pozicije.add(out.size());
            pisi(out, (i + 1) + " 0 obj\n" + objekti[i] + "\nendobj\n");
        }
        int xref = out.size();
        pisi(out, "xref\n0 " + (objekti.length + 1) + "\n0000000000 65535 f \n");
        for (int p : pozicije) {
            pisi(out, String.format("%010d 00000 n \n", p));
        }
        pisi(out, "trailer\n<< /Size " + (objekti.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void pisi(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void problem(HttpExchange x, int kod, String naslov, String detalj) throws IOException {
        JSONObject o = new JSONObject();
        o.put("type", "https://tools.ietf.org/html/rfc7231");
        o.put("title", naslov);
        o.put("status", (long) kod);
        o.put("detail", detalj);
        o.put("instance", x.getRequestURI().getPath());
        posalji(x, kod, "application/problem+json", o.toJSONString());
    }

    private static void posalji(HttpExchange x, int kod, String vrsta, String telo) throws IOException {
        byte[] b = telo.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", vrsta);
        x.sendResponseHeaders(kod, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> upit(String upit) {
        Map<String, String> m = new HashMap<>();
        if (upit != null) {
            for (String par : upit.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static String obavezno(Map<String, String> upit, String ime) {
        String v = upit.get(ime);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("Nedostaje parametar '" + ime + "'");
        }
        return v;
    }

    private static String iznos(BigDecimal b) {
        return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The CSV has no quoting: a comma inside a value would split it. */
    private static String bezZareza(String s) {
        return s == null ? "" : s.replace(',', ' ');
    }

    private static String xmlTekst(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
