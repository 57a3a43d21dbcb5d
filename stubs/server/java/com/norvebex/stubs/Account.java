// One account of the server stand-in's data (row account.<n>. with its trx rows): the figures the bank API reports for it today, its QR code and loan card.
package com.norvebex.stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Loans, as of today (amounts in paise while computing):
 * - schedule: installment k = 1..Installments falls due k periods (RepaymentFrequency Monthly, Fortnightly or Weekly) after
 *   disbursement; each is InstallmentAmount, of which LoanAmount / Installments is principal (the last takes the rounding rest)
 *   and the rest interest (flat);
 * - paid = the account's CR trx less its DR trx, whatever their dates, applied to the installments in order, interest first;
 * - past due = due before today; ODAmount = unpaid part of the past-due installments, ODSince = due date of the first of them
 *   not fully paid; the next installment = the first one due today or later not fully paid, NextDueAmount = its unpaid part;
 *   DueAmount = DemandAmount = ODAmount + NextDueAmount; AdvancePayment = paid beyond the past-due installments;
 * - paid installments = those fully paid; outstanding principal and interest = scheduled less paid parts;
 *   OutstandingBalance = Balance = both + OtherCharges (charges are not part of the dues).
 * Savings: Balance = CR less DR. Tags that do not apply are "".
 */
final class Account {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private final Properties d;
    private final String a;
    final boolean loan;
    /** Every tag the API sends for this account, by name (fields of the data row not listed here are read from it). */
    final Map<String, String> f = new HashMap<>();
    /** The account's trx row prefixes, oldest first. */
    final List<String> trx = new ArrayList<>();
    final List<LocalDate> due = new ArrayList<>();
    long emi;

    Account(Properties d, String a, String clientName) {
        this.d = d;
        this.a = a;
        loan = get("AccountType").equals("LN");
        f.put("ClientName", clientName);
        for (int n = 1; d.containsKey("trx." + n + ".AccountID"); n++)
            if (d.getProperty("trx." + n + ".AccountID").equals(get("AccountID"))) trx.add("trx." + n + ".");
        trx.sort(Comparator.comparingInt(t -> -Integer.parseInt(d.getProperty(t + "DaysAgo"))));
        long paid = 0;
        String last = trx.isEmpty() ? null : trx.get(trx.size() - 1);
        for (String t : trx) paid += ("DR".equals(d.getProperty(t + "TrxTypeID")) ? -1 : 1) * cents(d.getProperty(t + "Amount"));
        if (!loan) {
            f.put("Balance", amount(paid));
            return;
        }
        int n = Integer.parseInt(get("Installments"));
        long loanAmount = cents(get("LoanAmount")), principal = loanAmount / n, left = paid, pastDue = 0, od = 0, principalPaid = 0, interestPaid = 0, next = 0;
        emi = cents(get("InstallmentAmount"));
        LocalDate today = LocalDate.now(), disbursed = today.minusDays(Long.parseLong(get("DisbursedDaysAgo"))), odSince = null, nextDate = null;
        int paidCount = 0;
        for (int k = 1; k <= n; k++) {
            LocalDate date = switch (get("RepaymentFrequency")) {
                case "Weekly" -> disbursed.plusWeeks(k);
                case "Fortnightly" -> disbursed.plusWeeks(2L * k);
                default -> disbursed.plusMonths(k);
            };
            due.add(date);
            long towards = Math.max(0, Math.min(emi, left)), interest = emi - (k < n ? principal : loanAmount - (n - 1) * principal);
            left -= towards;
            interestPaid += Math.min(interest, towards);
            principalPaid += towards - Math.min(interest, towards);
            if (towards == emi) paidCount++;
            if (date.isBefore(today)) {
                pastDue += emi;
                od += emi - towards;
                if (towards < emi && odSince == null) odSince = date;
            } else if (towards < emi && nextDate == null) {
                nextDate = date;
                next = emi - towards;
            }
        }
        long other = cents(get("OtherCharges")), principalOs = loanAmount - principalPaid, interestOs = n * emi - loanAmount - interestPaid;
        String balance = amount(principalOs + interestOs + other);
        f.put("LoanAmount", amount(loanAmount));
        f.put("InstallmentAmount", amount(emi));
        f.put("NoOfInstallMent", String.valueOf(n));
        f.put("TotalInstallment", String.valueOf(n));
        f.put("TotalInstallmentPaid", String.valueOf(paidCount));
        f.put("NoofPaidInstallment", String.valueOf(paidCount));
        f.put("PendingInstallment", String.valueOf(n - paidCount));
        f.put("MLAmount", amount(cents(get("MLAmount"))));
        f.put("DisbursementDate", disbursed.format(DMY));
        f.put("OutstandingPrincipal", amount(principalOs));
        f.put("OutstandingInterest", amount(interestOs));
        f.put("OtherOutstanding", amount(other));
        f.put("OutstandingBalance", balance);
        f.put("Balance", balance);
        f.put("TotalPaidAmount", amount(paid));
        f.put("AmountPaid", amount(paid));
        f.put("PaymentDate", last == null ? "" : date(last));
        f.put("PaymentMode", last == null ? "" : d.getProperty(last + "PaymentMode", ""));
        f.put("AdvancePayment", amount(Math.max(0, paid - pastDue)));
        f.put("ODAmount", amount(od));
        f.put("ODSince", odSince == null ? "" : odSince.format(DMY));
        f.put("NextInstallmentDate", nextDate == null ? "" : nextDate.format(DMY));
        f.put("DueDate", nextDate == null ? "" : nextDate.format(DMY));
        f.put("NextDueAmount", amount(next));
        f.put("DueAmount", amount(od + next));
        f.put("DemandAmount", amount(od + next));
    }

    /** A field of the account's data row, "" when absent. */
    String get(String field) {
        return d.getProperty(a + field, "");
    }

    /** The real date of a trx row (DaysAgo before today). */
    String date(String trx) {
        return LocalDate.now().minusDays(Long.parseLong(d.getProperty(trx + "DaysAgo"))).format(DMY);
    }

    /** <row> with these tags: computed figures first, then fields of the data row, else "". */
    String xml(String row, String... tags) {
        StringBuilder x = new StringBuilder("<" + row + ">");
        for (String t : tags) x.append(BankServer.tag(t, f.getOrDefault(t, get(t))));
        return x.append("</").append(row).append(">").toString();
    }

    /** Whether the request's AccountID is this account's, and each of OurBranchID, loan series and type that it sends matches. */
    boolean matches(Map<String, String> p) {
        if (!get("AccountID").equals(p.get("AccountID"))) return false;
        for (String pair : "OurBranchID=OurBranchID,LoanSeries=LoanSeries,Loanseries=LoanSeries,AccountType=AccountType,AccountTypeID=AccountType".split(",")) {
            String[] kv = pair.split("=");
            String v = p.getOrDefault(kv[0], "");
            if (!v.isBlank() && !v.equalsIgnoreCase(get(kv[1]))) return false;
        }
        return true;
    }

    static long cents(String amount) {
        return amount == null || amount.isBlank() ? 0 : new BigDecimal(amount.trim()).movePointRight(2).longValueExact();
    }

    static String amount(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format("%02d", Math.abs(cents) % 100);
    }

    /** Base64 PNG of a QR code of text. */
    static String qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            return png(img);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of a one-page A4 PDF showing the lines in Helvetica, the first as a heading. */
    static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 56 780 Td 22 TL");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
            if (text.indexOf("12 Tf") < 0) text.append(" /F1 12 Tf 18 TL");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
