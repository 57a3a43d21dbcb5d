// Stand-in for the lender's registration server (getBank) and bank API: checks request signatures, answers from bank-data.txt and signs replies as the app expects.
package com.norvebex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Serves two HTTP endpoints on this machine's loopback address. /register answers a getBank form
 * POST with XML that names the bank URL. /bank takes a JSON envelope holding a method name and XML
 * parameters, checks the HMAC Authorization header, passes the call to one handler per method, and
 * returns the handler's Response and row tags as a quoted JSON string, signed in the kerb header.
 * Handlers read customers, accounts, products and requests from the properties file, keep logins,
 * OTPs, MPINs and sessions in live and repayments in online, and all of it lasts only for the run.
 */
public class BankServer {
    private static final Pattern ENVELOPE = Pattern.compile("\\{\"Method\":\"([^\"]*)\",\"Parameters\":\"([^\"]*)\"}");
    private final HttpServer http;
    private final String clientId, secretKey;
    private final Properties data = new Properties();
    /** What the calls change, over the data file: customer.<n>.<field> (UserID, Password, MPin, OTP, SessionID); online repayments add trx rows to data. */
    private final Map<String, String> live = new HashMap<>();
    /** Replies set by a test in place of what the data give: method -> the JSON object text. */
    private final Map<String, String> replies = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile long delayMs;

    private BankServer(int port, String clientId, String secretKey, Path dataFile) throws IOException {
        this.clientId = clientId;
        this.secretKey = secretKey;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(r);
        }
        // Request rows store CreatedOn and RequestStatusOn as a number of days before today, and
        // here they become timestamps at the bank's offset. For example "3" becomes today minus
        // three days in STAMP form, so seeded requests always look recent.
        for (String r : rowsWhere("request", "RequestID", null))
            for (String t : new String[]{"CreatedOn", "RequestStatusOn"}) data.setProperty(r + t, now().minusDays(Long.parseLong(data.getProperty(r + t))).format(STAMP));
        // Only clients on this machine can connect. Port 0 lets the system pick a free port, which
        // url() reads back from the bound address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/register", ex -> handle(ex, false));
        http.createContext("/bank", ex -> handle(ex, true));
    }

    public static BankServer start(int port, String clientId, String secretKey, Path dataFile) throws IOException {
        BankServer s = new BankServer(port, clientId, secretKey, dataFile);
        s.http.start();
        return s;
    }

    public String registrationUrl() { return url("/register"); }

    public String bankUrl() { return url("/bank"); }

    private String url(String path) { return "http://127.0.0.1:" + http.getAddress().getPort() + path; }

    public void stop() { http.stop(0); }

    /** Changes a line of the data for the rest of the run, as the bank's own records change. */
    public void set(String key, String value) { data.setProperty(key, value); }

    /** Makes every later bank reply wait that many milliseconds, as a slow network does. */
    public void delay(long ms) { delayMs = ms; }

    /** From now on answers the method with this JSON object text, signed as any other reply. */
    public synchronized void reply(String method, String json) { replies.put(method, json); }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: BankServer <port, 0 = free> <clientId> <secretKey> <bank-data.txt>");
            System.exit(2);
        }
        BankServer s = start(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
        System.out.println("registration " + s.registrationUrl() + "\nbank " + s.bankUrl());
    }

    private void handle(HttpExchange ex, boolean bank) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), reply;
            if (bank) {
                try {
                    // Only /bank waits, and it waits before entering the synchronized bank(), so
                    // concurrent calls sleep side by side instead of one after another.
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                reply = bank(body, ex.getRequestHeaders().getFirst("Authorization"), ex);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                reply = register(body);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    // ---- registration server: form POST, raw XML reply

    private String register(String form) {
        Map<String, String> f = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String ws = f.getOrDefault("WsName", ""), error = !ws.equals("getBank") ? "Unknown service"
                : !f.getOrDefault("BankID", "").equals(data.getProperty("bank.id")) ? "Unknown bank"
                : f.getOrDefault("DeviceNO", "").isBlank() ? "Unknown device" : null;
        String response = response(error), details = error != null ? "" : "<BankDetails>" + tag("BankID", data.getProperty("bank.id"))
                + tag("BankURL", bankUrl()) + tag("BankURL1", bankUrl()) + tag("ConfigVersion", data.getProperty("bank.ConfigVersion", ""))
                + tag("CertificateHash", "") + "</BankDetails>";
        System.err.println("register " + ws + " " + response);
        return "<getBank>" + response + details + "</getBank>";
    }

    // ---- bank API: signed JSON envelope in, signed JSON string of XML values out

    private synchronized String bank(String body, String auth, HttpExchange ex) {
        String[] a = auth == null ? new String[0] : auth.split(":");
        Matcher m = ENVELOPE.matcher(body);
        String method = m.matches() ? m.group(1) : "?";
        Map<String, String> p = m.matches() ? params(method, m.group(2)) : null, reply;
        if (!signed(a, body)) reply = fail("Invalid request signature");
        else if (p == null) reply = fail("Bad request");
        else switch (method) {
            case "CustAppConfig" -> reply = custAppConfig();
            case "CustomerMobileRegister" -> reply = customerMobileRegister(p);
            case "VerifyCustomerOTP" -> reply = verifyCustomerOtp(p);
            case "CreateCustCredential" -> reply = createCustCredential(p);
            case "AuthenticateCustomer" -> reply = authenticateCustomer(p);
            case "CreateCustMpin" -> reply = createCustMpin(p);
            case "VerifyCustomerClientID" -> reply = verifyCustomerClientId(p);
            case "CustAppSessionLogout" -> reply = custAppSessionLogout(p);
            case "CustAppAccountDetail" -> reply = custAppAccountDetail(p);
            case "CustAppLoanDetail" -> reply = custAppLoanDetail(p);
            case "CustAppPaymentDetails" -> reply = custAppPaymentDetails(p);
            case "CustAppInstallment" -> reply = custAppInstallment(p);
            case "ViewLoanCardDetails" -> reply = viewLoanCardDetails(p);
            case "GetOnlinePaymentDetail" -> reply = getOnlinePaymentDetail(p);
            case "GetTransactionData" -> reply = getTransactionData(p);
            case "FingPayAPIIntegration" -> reply = fingPayApiIntegration(p);
            case "PostTransactionStatus" -> reply = postTransactionStatus(p);
            case "GetOnlinePaymentStatus" -> reply = getOnlinePaymentStatus(p);
            case "GetOffers" -> reply = getOffers(p);
            case "CustAppApplnStatus" -> reply = custAppApplnStatus(p);
            case "CustAppProfile" -> reply = custAppProfile(p);
            case "CustAppContactDetail" -> reply = custAppContactDetail(p);
            case "PostCustAppRequestProd" -> reply = postCustAppRequestProd(p);
            case "GetCustAppRequestProd" -> reply = getCustAppRequestProd(p);
            case "DelCustAppRequestProd" -> reply = delCustAppRequestProd(p);
            default -> reply = fail("Unknown method");
        }
        System.err.println("bank " + method + " " + reply.get("Response"));
        StringBuilder json = new StringBuilder();
        reply.forEach((k, v) -> json.append(json.length() == 0 ? "{" : ",").append('"').append(k).append("\":\"").append(v).append('"'));
        // A reply set through reply() replaces the built JSON, but the method's handler has
        // already run. Its changes to live, data or online, such as a new OTP or session, still
        // take effect, and the override is signed like any other reply.
        String inner = replies.getOrDefault(method, json.append('}').toString());
        // The reply signature uses the secret key joined with the request's nonce, which is the
        // third field from the end of Authorization. When the header has fewer than three fields,
        // only the secret is used.
        ex.getResponseHeaders().set("kerb", hmac(secretKey + (a.length >= 3 ? a[a.length - 3] : ""), inner));
        return "\"" + inner.replace("\"", "\\\"") + "\"";
    }

    /** Authorization: "CustomerApp <clientId>:<sig>:<nonce>:<ts>:<version>", sig as ApiSecurity.buildAuthHeader makes it. */
    private boolean signed(String[] a, String body) {
        if (a.length != 5 || !a[0].equals("CustomerApp " + clientId)) return false;
        try {
            String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(lowBytes(body)));
            // The signed text is clientId, "POST", the timestamp (a[3]), the nonce (a[2]) and the
            // Base64 MD5 of the body's low bytes, in that order. A different order or charset
            // gives a different HMAC, and every request then fails as "Invalid request signature".
            String sig = hmac(secretKey, clientId + "POST" + a[3] + a[2] + md5);
            return MessageDigest.isEqual(sig.getBytes(StandardCharsets.UTF_8), a[1].getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    /** The tags under the Parameters root, which must be named after the method; null when it is not such XML. */
    private static Map<String, String> params(String method, String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            if (!root.getTagName().equals(method)) return null;
            Map<String, String> p = new HashMap<>();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) p.put(n.getNodeName(), n.getTextContent());
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- methods: one case in bank() and one method each

    private Map<String, String> custAppConfig() {
        StringBuilder c = new StringBuilder();
        for (String t : new String[]{"IsOTPLogin", "IsMPINLogin", "IsUserIDLogin", "IsClientIDLogin", "MobileNoLen",
                "IsSavingsAccountReq", "IsOfferApplicable", "IsOnlinePaymentNotReq", "TollFreeNo"})
            c.append(tag(t, data.getProperty("config." + t, "")));
        return ok("t_CustAppConfig", "<t_CustAppConfig>" + c + "</t_CustAppConfig>",
                "ProductDetails", rows("product", "ProductDetails", "ProductID", "Description", "CurrencyID"));
    }

    /** IsRegistration is 1 for a new registration and 0 for a forgotten password or MPIN: alike here. The OTP goes by SMS. */
    private Map<String, String> customerMobileRegister(Map<String, String> p) {
        // The OTP is a random number from 0 to 999999, zero-padded to six digits, so 4217 becomes
        // "004217". Each new request replaces the previous code, and only a correct
        // VerifyCustomerOTP removes it.
        String c = customer(p.get("MobileNo"), "MobileNo"), otp = String.format("%06d", random.nextInt(1_000_000));
        if (c == null) return fail("This mobile number is not registered with us");
        live.put(c + "OTP", otp);
        // the SMS gateway; SmsOtpReceiver takes the first six digits of the text
        System.out.println("sms to " + get(c, "MobileNo") + ": " + otp + " is your OTP to verify your mobile number.");
        return ok("Response", response(null).replace("</Response>", tag("ClientName", get(c, "Name")) + "</Response>"));
    }

    /** The right code is used up; a new user is one without a user id yet. */
    private Map<String, String> verifyCustomerOtp(Map<String, String> p) {
        String c = customer(p.get("MobileNo"), "MobileNo"), otp = c == null ? null : live.get(c + "OTP");
        if (otp == null) return fail("This OTP is used or expired, please request a new one");
        if (!otp.equals(p.get("VerificationCode"))) return fail("Invalid OTP");
        live.remove(c + "OTP");
        return session(c, tag("IsNewUser", String.valueOf(get(c, "UserID").isEmpty())));
    }

    /** After the OTP: user id and password (user~password, sealed); Otp_verify sends the mobile number as user id and no password. */
    private Map<String, String> createCustCredential(Map<String, String> p) {
        String m = p.get("MobileNo"), id = p.get("UserID"), pass = p.get("Password"), c = customer(m, "MobileNo"), owner = customer(id, "UserID", "MobileNo");
        if (c == null || get(c, "SessionID").isEmpty()) return fail("Please verify your mobile number first");
        if (owner != null && !owner.equals(c)) return fail("This user id is already taken");
        // An empty password together with a user id equal to the mobile number sets only the user
        // id and keeps any stored password. Any other password must decrypt as "<id>~<secret>", or
        // the call fails.
        String secret = "".equals(pass) && m.equals(id) ? "" : decrypt(pass, id);
        if (id == null || id.isBlank() || secret == null) return fail("Invalid user id or password");
        live.put(c + "UserID", id);
        if (!secret.isEmpty()) live.put(c + "Password", secret);
        return ok();
    }

    /** Password (LoginActivity) or, when MPin is sent, MPIN (Verify_mPinActivity), each sealed as user~secret; user id or mobile number. */
    private Map<String, String> authenticateCustomer(Map<String, String> p) {
        String id = p.get("UserID"), c = customer(id, "UserID", "MobileNo"), field = "".equals(p.getOrDefault("MPin", "")) ? "Password" : "MPin";
        String secret = decrypt(p.get(field), id);
        if (c == null || secret == null || !secret.equals(get(c, field))) return fail(field.equals("MPin") ? "Invalid MPIN" : "Invalid user id or password");
        return session(c, "");
    }

    /** After the OTP: a four-digit MPIN sealed as user~mpin. */
    private Map<String, String> createCustMpin(Map<String, String> p) {
        String c = customer(p.get("MobileNo"), "MobileNo"), pin = decrypt(p.get("MPin"), p.get("UserID"));
        if (c == null || get(c, "SessionID").isEmpty()) return fail("Please verify your mobile number first");
        if (!c.equals(customer(p.get("UserID"), "UserID", "MobileNo")) || pin == null || !pin.matches("\\d{4}")) return fail("Invalid MPIN");
        live.put(c + "MPin", pin);
        return ok();
    }

    /** The client id of the customer of that user id or mobile number. */
    private Map<String, String> verifyCustomerClientId(Map<String, String> p) {
        String c = customer(p.get("ClientID"), "ClientID");
        return c == null || !c.equals(customer(p.get("UserID"), "UserID", "MobileNo")) ? fail("Invalid client id") : session(c, "");
    }

    private Map<String, String> custAppSessionLogout(Map<String, String> p) {
        String c = customer(p.get("SessionID"), "SessionID");
        if (c != null) live.remove(c + "SessionID");
        return ok();
    }

    /** Every account of the session's customer; loans carry a UPI QR code to repay them and the figures the home page sums. */
    private Map<String, String> custAppAccountDetail(Map<String, String> p) {
        String c = customer(p.get("SessionID"), "SessionID");
        if (c == null) return fail(SESSION_ENDED);
        StringBuilder x = new StringBuilder("<Rows>");
        for (Account a : accounts(c)) {
            if (a.loan) a.f.put("QRCode", Account.qr("upi://pay?pa=" + data.getProperty("bank.UpiID") + "&pn="
                    + URLEncoder.encode(data.getProperty("bank.UpiName"), StandardCharsets.UTF_8).replace("+", "%20") + "&tr=" + a.get("AccountID")));
            x.append(a.xml("AccountDetails", "AccountID", "OurBranchID", "LoanSeries", "ProductID", "AccountType", "Balance", "QRCode",
                    "ClientID", "ClientName", "DueAmount", "DueDate", "AmountPaid", "PaymentDate", "ODAmount", "ODSince"));
        }
        return ok("AccountDetails", x + "</Rows>");
    }

    /** A loan's or savings account's details; OnlinePayDetails: its latest online transaction, "" when none. */
    private Map<String, String> custAppLoanDetail(Map<String, String> p) {
        Account a = account(p);
        for (Map<String, String> t : online) if (a != null && t.get("AccountID").equals(a.get("AccountID"))) a.f.putAll(t);
        return a == null ? noAccount(p) : ok("LoanDetails", "<Rows>" + a.xml("LoanDetails", "OurBranchID", "ProductID", "AccountID", "LoanSeries",
                "LoanAmount", "NoOfInstallMent", "RepaymentFrequency", "InstallmentAmount", "OutstandingPrincipal", "OutstandingInterest",
                "OtherOutstanding", "TotalPaidAmount", "PaymentMode", "ODAmount", "NextInstallmentDate", "NextDueAmount", "OutstandingBalance",
                "DemandAmount", "DisbursementDate", "Balance") + "</Rows>",
                "OnlinePayDetails", "<Rows>" + a.xml("OnlinePayDetails", "TransactionID", "PayStatus", "PaymentAmount") + "</Rows>");
    }

    /** A loan's repayments or a savings account's transactions, oldest first. */
    private Map<String, String> custAppPaymentDetails(Map<String, String> p) {
        Account a = account(p);
        if (a == null) return noAccount(p);
        StringBuilder x = new StringBuilder("<Rows>");
        for (String t : a.trx)
            x.append("<PaymentDetails>").append(tag("TrxDate", a.date(t))).append(tag("Amount", Account.amount(Account.cents(data.getProperty(t + "Amount")))))
                    .append(tag("PaymentMode", data.getProperty(t + "PaymentMode", ""))).append(tag("TrxDescription", data.getProperty(t + "TrxDescription", "")))
                    .append(tag("TrxTypeID", data.getProperty(t + "TrxTypeID", "CR"))).append("</PaymentDetails>");
        return ok("PaidInstallments", "<Rows>" + a.xml("PaidInstallments", "NoofPaidInstallment", "AdvancePayment") + "</Rows>", "PaymentDetails", x + "</Rows>");
    }

    /** A loan's installment counts and its whole schedule. */
    private Map<String, String> custAppInstallment(Map<String, String> p) {
        Account a = account(p);
        if (a == null || !a.loan) return a == null ? noAccount(p) : fail("No installments on this account");
        StringBuilder x = new StringBuilder("<Rows>");
        for (int k = 0; k < a.due.size(); k++)
            x.append("<InstallmentSchedule>").append(tag("InstallmentNo", String.valueOf(k + 1))).append(tag("InstallmentDueDate", a.due.get(k).format(Account.DMY)))
                    .append(tag("InstallmentAmount", Account.amount(a.emi))).append("</InstallmentSchedule>");
        return ok("InstallmentDetails", "<Rows>" + a.xml("InstallmentDetails", "TotalInstallment", "TotalInstallmentPaid", "PendingInstallment", "MLAmount") + "</Rows>",
                "InstallmentSchedule", x + "</Rows>");
    }

    /** A loan's loan card, a PDF made here (English whatever the LanguageID). */
    private Map<String, String> viewLoanCardDetails(Map<String, String> p) {
        Account a = account(p);
        if (a == null || !a.loan) return a == null ? noAccount(p) : fail("The loan card is only for loan accounts");
        Map<String, String> f = a.f;
        String card = Account.pdf(List.of("Loan card", "Customer name: " + f.get("ClientName"), "Client ID: " + a.get("ClientID"),
                "Account: " + a.get("ProductID") + " - " + a.get("AccountID"), "Loan series: " + a.get("LoanSeries"), "Branch: " + a.get("OurBranchID"),
                "Loan amount: " + f.get("LoanAmount"), "Installments: " + f.get("NoOfInstallMent") + " " + a.get("RepaymentFrequency"),
                "Installment amount: " + f.get("InstallmentAmount"), "Disbursement date: " + f.get("DisbursementDate"),
                "Outstanding balance: " + f.get("OutstandingBalance") + " as on " + LocalDate.now().format(Account.DMY)));
        return ok("Response", response(null).replace("</Response>", tag("LoanCard", card) + "</Response>"));
    }

    // ---- online repayment by UPI: transactions in memory (online), opened by GetTransactionData, settled by PostTransactionStatus

    private static final String[] ONLINE = {"TransactionID", "OurBranchID", "AccountID", "LoanSeries", "PaymentAmount", "PayStatusID", "PayStatus", "PayStatusOn"};
    /** Oldest first: the ONLINE tags, and Customer (row prefix). */
    private final List<Map<String, String>> online = new ArrayList<>();

    /** payment.<flag> of the data file, unless the account row sets it. */
    private String flag(Account a, String name) {
        return a.get(name).isEmpty() ? data.getProperty("payment." + name, "") : a.get(name);
    }

    /** What the pay sheet needs of a loan: its demand, installment and the payment flags. */
    private Map<String, String> getOnlinePaymentDetail(Map<String, String> p) {
        Account a = account(p);
        if (a == null || !a.loan) return a == null ? noAccount(p) : fail("Online payment is only for loan accounts");
        String c = customer(p.get("SessionID"), "SessionID");
        a.f.put("MobileNo", get(c, "MobileNo"));
        a.f.put("InstallMentAmount", a.f.get("InstallmentAmount"));
        for (String t : new String[]{"PaymentPartnerID", "IsAllowEditDemand", "IsAllowMultipleOfEMI", "IsAllowTransaction"}) a.f.put(t, flag(a, t));
        return ok("LoanDetails", "<Rows>" + a.xml("LoanDetails", "OurBranchID", "AccountID", "LoanSeries", "ClientID", "MobileNo", "DemandAmount",
                "PaymentPartnerID", "IsAllowEditDemand", "IsAllowMultipleOfEMI", "InstallMentAmount", "IsAllowTransaction") + "</Rows>");
    }

    /** Opens a transaction (Payment Initiated) for the amount asked (DemandAmount), within the account's flags and balance. */
    private Map<String, String> getTransactionData(Map<String, String> p) {
        Account a = account(p);
        if (a == null || !a.loan) return a == null ? noAccount(p) : fail("Online payment is only for loan accounts");
        long amount, demand = Account.cents(a.f.get("DemandAmount"));
        try {
            amount = Account.cents(p.get("DemandAmount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        String error = !"true".equalsIgnoreCase(flag(a, "IsAllowTransaction")) ? "Online payment is not allowed for this account"
                : amount <= 0 ? "Please enter the amount to pay"
                : amount > Account.cents(a.f.get("OutstandingBalance")) ? "The amount is more than the outstanding balance"
                : amount != demand && !"true".equalsIgnoreCase(flag(a, "IsAllowEditDemand")) ? "The amount must be the amount due"
                : amount % a.emi != 0 && "true".equalsIgnoreCase(flag(a, "IsAllowMultipleOfEMI")) ? "The amount must be a multiple of the installment amount" : null;
        if (error != null) return fail(error);
        OffsetDateTime now = now();
        Map<String, String> t = new HashMap<>();
        String[] v = {"OP" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + String.format("%04d", online.size() + 1), a.get("OurBranchID"),
                a.get("AccountID"), a.get("LoanSeries"), Account.amount(amount), "OPINI", "Payment Initiated", now.format(STATUS_ON)};
        for (int i = 0; i < v.length; i++) t.put(ONLINE[i], v[i]);
        t.put("Customer", customer(p.get("SessionID"), "SessionID"));
        online.add(t);
        return ok("TransactionDetails", "<Rows><TransactionDetails>" + tag("TransactionID", v[0])
                + tag("TransactionTimeStamp", now.format(STAMP)) + tag("PaymentURL", upiLink(t))
                + tag("Amount", v[4]) + "</TransactionDetails></Rows>");
    }

    private static final DateTimeFormatter STATUS_ON = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"), STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** The bank's time, at the offset bank.UtcOffset. */
    private OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.of(data.getProperty("bank.UtcOffset", "+05:30")));
    }

    /** The gateway's UPI intent for an open transaction of the customer of MobileNumber, for its amount: Base64 of the upi:// link. */
    private Map<String, String> fingPayApiIntegration(Map<String, String> p) {
        Map<String, String> t = transaction(p.get("CustomerTransactionId"));
        if (t == null || !"OPINI".equals(t.get("PayStatusID")) || get(t.get("Customer"), "SessionID").isEmpty()
                || !get(t.get("Customer"), "MobileNo").equals(p.get("MobileNumber"))) return fail("This transaction is not open");
        try {
            if (Account.cents(p.get("Amount")) != Account.cents(t.get("PaymentAmount"))) return fail("The amount is not that of the transaction");
        } catch (RuntimeException e) {
            return fail("The amount is not that of the transaction");
        }
        String link = Base64.getEncoder().encodeToString(upiLink(t).getBytes(StandardCharsets.UTF_8));
        return ok("Response", response(null).replace("</Response>", tag("IntentLink", link) + "</Response>"));
    }

    private String upiLink(Map<String, String> t) {
        return "upi://pay?pa=" + data.getProperty("bank.UpiID") + "&pn=" + enc(data.getProperty("bank.UpiName")) + "&tr=" + t.get("TransactionID")
                + "&tn=" + enc("Loan repayment " + t.get("AccountID")) + "&am=" + t.get("PaymentAmount") + "&cu=INR";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private Map<String, String> transaction(String id) {
        for (Map<String, String> t : online) if (t.get("TransactionID").equals(id)) return t;
        return null;
    }

    /**
     * The app's word on an open transaction of the session's customer and account (AccounID). It posts OPINI only when the UPI
     * app answered SUCCESS: the payment is made, so it becomes the loan's repayment (a trx row, UPI, today). OPFAIL (failure,
     * pending, cancelled, no status) closes it with the app's ErrorMsg and changes nothing else.
     */
    private Map<String, String> postTransactionStatus(Map<String, String> p) {
        String c = customer(p.get("SessionID"), "SessionID"), s = p.getOrDefault("PayStatusID", ""), msg = p.getOrDefault("ErrorMsg", "");
        Map<String, String> t = transaction(p.get("TransactionID"));
        if (c == null) return fail(SESSION_ENDED);
        if (t == null || !c.equals(t.get("Customer")) || !t.get("AccountID").equals(p.get("AccounID"))) return fail("This transaction is not found among your payments");
        if (!"OPINI".equals(t.get("PayStatusID"))) return fail("This transaction is already closed");
        if (!s.equals("OPINI") && !s.equals("OPFAIL")) return fail("Unknown payment status");
        // The app reports success as OPINI, and it is stored as OPSUC, so GetOnlinePaymentStatus
        // and the loan's OnlinePayDetails show "Payment Successful". Any later post on this
        // transaction is refused as closed.
        t.put("PayStatusID", s.equals("OPINI") ? "OPSUC" : s);
        t.put("PayStatus", s.equals("OPINI") ? "Payment Successful" : msg.isBlank() ? "Payment Failed" : msg);
        t.put("PayStatusOn", now().format(STATUS_ON));
        if (s.equals("OPINI")) {
            // The repayment takes the first free trx number, because every scan of trx rows stops
            // at the first gap. It has no TrxTypeID, so Account counts it as a credit that lowers
            // the loan's dues on the next call.
            int n = 1;
            while (data.containsKey("trx." + n + ".AccountID")) n++;
            String r = "trx." + n + ".";
            data.setProperty(r + "DaysAgo", "0");
            data.setProperty(r + "Amount", t.get("PaymentAmount"));
            data.setProperty(r + "PaymentMode", "UPI");
            data.setProperty(r + "TrxDescription", "Online repayment " + t.get("TransactionID"));
            data.setProperty(r + "AccountID", t.get("AccountID"));
        }
        return ok();
    }

    /** The customer's online transactions, newest first. */
    private Map<String, String> getOnlinePaymentStatus(Map<String, String> p) {
        String c = customer(p.get("SessionID"), "SessionID");
        if (c == null) return fail(SESSION_ENDED);
        for (String f : new String[]{"ClientID", "MobileNo"})
            if (!p.getOrDefault(f, "").isBlank() && !get(c, f).equals(p.get(f))) return fail("These payments are not yours");
        StringBuilder x = new StringBuilder("<Rows>");
        for (int i = online.size() - 1; i >= 0; i--)
            if (c.equals(online.get(i).get("Customer"))) {
                x.append("<PaymentDetails>");
                for (String f : ONLINE) x.append(tag(f, online.get(i).get(f)));
                x.append("</PaymentDetails>");
            }
        return ok("PaymentDetails", x + "</Rows>");
    }

    // ---- offers, applications, profile, contact, loan requests of the session's customer

    /** The offer rows of the client, logged in, as Base64 HTML; "" for none (the app shows its own). */
    private Map<String, String> getOffers(Map<String, String> p) {
        String c = customer(p.get("ClientID"), "ClientID"), html = "";
        if (c == null || get(c, "SessionID").isEmpty()) return fail(SESSION_ENDED);
        for (String o : rowsWhere("offer", "ClientID", get(c, "ClientID"))) html += data.getProperty(o + "HTML").replace("{Name}", get(c, "Name"));
        html = Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
        return ok("Response", response(null).replace("</Response>", tag("HTMLResponse", html) + tag("ClientIDImage", "") + "</Response>"));
    }

    private static final String[] APPLICATION = {"ApplicationID", "WFAdvStage", "WFAppStatus", "DisbursementDate"};

    /** None = one empty row; the app reads the rows even on a failure. */
    private Map<String, String> custAppApplnStatus(Map<String, String> p) {
        String c = me(p), t = "t_WFLoanApplication", x = "";
        var r = c == null ? fail(SESSION_ENDED) : ok();
        for (String a : rowsWhere("application", "ClientID", get(c, "ClientID"))) {
            String d = data.getProperty(a + "DisbursedDaysAgo", "");
            x += row(t, f -> !f.startsWith("Dis") ? data.getProperty(a + f) : d.isEmpty() ? "" : LocalDate.now().minusDays(Long.parseLong(d)).format(Account.DMY), APPLICATION);
        }
        r.put(t, "<Rows>" + (x.isEmpty() ? row(t, f -> "", APPLICATION) : x) + "</Rows>");
        return r;
    }

    private Map<String, String> custAppProfile(Map<String, String> p) {
        String c = me(p);
        return c == null ? fail(SESSION_ENDED) : ok("t_Client", row("t_Client", f -> f.equals("Mobile") ? get(c, "MobileNo") : f.equals("Image") ? photo(get(c, "Name"))
                        : get(c, f), "Name", "Mobile", "Email", "Image", "Address", "ClientID", "CenterID"),
                "t_ClientRelation", row("t_ClientRelation", f -> get(c, f.startsWith("Is") ? f : "Nominee" + f),
                        "IsNomineeDetailsReq", "Name", "Mobile", "Email", "Address", "Relation"));
    }

    /** The customer's branch, group and credit officer. */
    private Map<String, String> custAppContactDetail(Map<String, String> p) {
        String c = me(p);
        var b = rowsWhere("branch", "OurBranchID", get(c, "OurBranchID"));
        return b.isEmpty() ? fail(c == null ? SESSION_ENDED : "Your branch is not found") : ok("ContactDetail", row("ContactDetail",
                f -> f.matches("Branch.*|DM.*") ? data.getProperty(b.get(0) + f, "") : get(c, f), "BranchAddress", "BranchMobileNo", "BranchManager", "GroupName",
                "CreditOfficerID", "BranchGPSCoordinate", "BranchEMailID", "BranchManagerMobile", "CreditOfficerMobile", "DMMobileNo", "DMName"));
    }

    private static final String[] REQUEST = {"RequestID", "ClientID", "RequestProductID", "RequestProductDescription", "RequestProductID1",
            "RequestProductDescription1", "RequestRemarks", "RequestStatusID", "RequestStatusDescription", "RequestStatusOn", "StatusRemarks", "CreatedOn"};

    /** A new open request of one or two config products, with a remark, for the customer's own client id. */
    private Map<String, String> postCustAppRequestProd(Map<String, String> p) {
        String c = me(p), p1 = p.getOrDefault("RequestProductID", ""), p2 = p.getOrDefault("RequestProductID1", ""), remark = p.getOrDefault("RequestRemarks", "").trim();
        String error = c == null ? SESSION_ENDED : !get(c, "ClientID").equals(p.get("ClientID")) ? "This client id is not yours"
                : p1.isEmpty() && p2.isEmpty() ? "Please select a product" : p1.equals(p2) ? "Please select two different products"
                : product(p1) == null || product(p2) == null ? "Unknown product" : remark.isEmpty() ? "Please enter a remark" : null;
        if (error != null) return fail(error);
        // The new row is numbered one past the existing request rows, and its RequestID is 1000
        // plus that number, so a third request gets 1003.
        int n = rowsWhere("request", "RequestID", null).size() + 1;
        String now = now().format(STAMP);
        for (String t : REQUEST) data.setProperty("request." + n + "." + t, t.endsWith("On") ? now : t.equals("RequestID") ? String.valueOf(1000 + n)
                : t.equals("RequestStatusID") ? "INP" : t.equals("RequestRemarks") ? remark : p.getOrDefault(t, ""));
        return ok();
    }

    /** "" for none, null when unknown. */
    private String product(String id) {
        List<String> r = rowsWhere("product", "ProductID", id);
        return id.isEmpty() ? "" : r.isEmpty() ? null : data.getProperty(r.get(0) + "Description");
    }

    /** Newest first. */
    private Map<String, String> getCustAppRequestProd(Map<String, String> p) {
        String c = me(p), x = "";
        if (c == null || !get(c, "ClientID").equals(p.get("ClientID"))) return fail(c == null ? SESSION_ENDED : "These requests are not yours");
        for (String r : rowsWhere("request", "ClientID", get(c, "ClientID")))
            x = row("RequestDetails", f -> f.startsWith("RequestProductD") ? product(data.getProperty(r + f.replace("Description", "ID"))) : f.equals("RequestStatusDescription")
                    ? data.getProperty("requeststatus." + data.getProperty(r + "RequestStatusID"), "") : data.getProperty(r + f), REQUEST) + x;
        return ok("RequestDetails", "<Rows>" + x + "</Rows>");
    }

    /** Only an open (INP) request of the customer's. */
    private Map<String, String> delCustAppRequestProd(Map<String, String> p) {
        String c = me(p), remark = p.getOrDefault("StatusRemarks", "").trim(), r = rowsWhere("request", "RequestID", p.getOrDefault("RequestID", "")).stream().findFirst().orElse(""), error = c == null ? SESSION_ENDED
                : !get(c, "ClientID").equals(data.getProperty(r + "ClientID")) ? "This request is not found among your requests"
                : !"DEL".equals(p.get("RequestStatusID")) ? "Unknown request status" : !"INP".equals(data.getProperty(r + "RequestStatusID"))
                ? "Only a request in progress can be deleted" : remark.isEmpty() ? "Please enter a remark" : null;
        if (error != null) return fail(error);
        data.setProperty(r + "RequestStatusID", "DEL");
        data.setProperty(r + "StatusRemarks", remark);
        data.setProperty(r + "RequestStatusOn", now().format(STAMP));
        return ok();
    }

    private String me(Map<String, String> p) {
        return customer(p.get("SessionID"), "SessionID");
    }

    /** The prefixes "<table>.<n>." of the rows whose field is value (any: null). */
    private List<String> rowsWhere(String table, String field, String value) {
        List<String> l = new ArrayList<>();
        for (int n = 1; data.containsKey(table + "." + n + "." + field); n++)
            if (value == null || data.getProperty(table + "." + n + "." + field).equals(value)) l.add(table + "." + n + ".");
        return l;
    }

    private static String row(String row, Function<String, String> value, String... tags) {
        StringBuilder x = new StringBuilder("<" + row + ">");
        for (String t : tags) x.append(tag(t, value.apply(t)));
        return x.append("</").append(row).append('>').toString();
    }

    /** Base64 PNG: the initials of name on a blue disc. */
    private static String photo(String name) {
        var img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        var g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x1565C0));
        g.fillOval(0, 0, 96, 96);
        // Keeps the first character of each word and drops everything else, so "asha devi" becomes
        // "AD". The text is centred on x = 48 from its measured width.
        String s = name.replaceAll("(\\S)\\S*\\s*", "$1").toUpperCase();
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(s, 48 - g.getFontMetrics().stringWidth(s) / 2, 61);
        return Account.png(img);
    }

    // ---- accounts: rows account.<n>.<field> of the data file, of the customer with that ClientID; their trx rows trx.<n>.<field>

    private static final String SESSION_ENDED = "Your session has ended, please log in again";

    private List<Account> accounts(String c) {
        List<Account> list = new ArrayList<>();
        for (int n = 1; data.containsKey("account." + n + ".AccountID"); n++)
            if (get(c, "ClientID").equals(data.getProperty("account." + n + ".ClientID"))) list.add(new Account(data, "account." + n + ".", get(c, "Name")));
        return list;
    }

    /** The session customer's account that the request names, or null. */
    private Account account(Map<String, String> p) {
        String c = customer(p.get("SessionID"), "SessionID");
        for (Account a : c == null ? List.<Account>of() : accounts(c)) if (a.matches(p)) return a;
        return null;
    }

    private Map<String, String> noAccount(Map<String, String> p) {
        return fail(customer(p.get("SessionID"), "SessionID") == null ? SESSION_ENDED : "This account is not found among your accounts");
    }

    // ---- customers: rows customer.<n>.<field> of the data file, overlaid by live

    /** The row prefix "customer.<n>." whose value of one of the fields is value (not blank), or null. */
    private String customer(String value, String... fields) {
        for (int n = 1; data.containsKey("customer." + n + ".MobileNo"); n++)
            for (String f : fields)
                if (value != null && !value.isBlank() && value.equals(get("customer." + n + ".", f))) return "customer." + n + ".";
        return null;
    }

    private String get(String c, String field) {
        return live.getOrDefault(c + field, data.getProperty(c + field, ""));
    }

    /** A new session of customer c: SessionID, MobSessionAge (seconds) and IsSessionAgeReq, then extra tags. */
    private Map<String, String> session(String c, String extra) {
        String id = UUID.randomUUID().toString().replace("-", "");
        live.put(c + "SessionID", id);
        return ok("t_DeviceCustomerSessions", "<t_DeviceCustomerSessions>" + tag("SessionID", id) + tag("MobSessionAge", data.getProperty("session.age", ""))
                + tag("IsSessionAgeReq", data.getProperty("session.required", "")) + extra + "</t_DeviceCustomerSessions>");
    }

    // ---- reply building

    private static Map<String, String> ok(String... keysAndXml) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Response", response(null));
        for (int i = 0; i < keysAndXml.length; i += 2) r.put(keysAndXml[i], keysAndXml[i + 1]);
        return r;
    }

    private static Map<String, String> fail(String error) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Response", response(error));
        return r;
    }

    private static String response(String error) {
        return "<Response>" + tag("Status", error == null ? "1" : "0") + tag("ErrMsg", error == null ? "" : error) + "</Response>";
    }

    /** Rows <prefix>.1.<field>, <prefix>.2.<field>, ... of the data file (numbered from 1, no gaps) as <Rows><row>...</row>...</Rows>. */
    private String rows(String prefix, String row, String... fields) {
        StringBuilder x = new StringBuilder("<Rows>");
        for (int n = 1; data.containsKey(prefix + "." + n + "." + fields[0]); n++) {
            x.append('<').append(row).append('>');
            for (String f : fields) x.append(tag(f, data.getProperty(prefix + "." + n + "." + f, "")));
            x.append("</").append(row).append('>');
        }
        return x.append("</Rows>").toString();
    }

    /** An element holding text (escaped): the text may hold no quote, backslash or line break on the wire (the app strips backslashes). */
    static String tag(String name, String text) {
        // & is replaced first so that the entities added afterwards are not escaped a second time.
        // Quotes, backslashes and line breaks become character references, so the unescaped JSON
        // built in bank() stays valid.
        String t = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\\", "&#92;").replace("\n", "&#10;").replace("\r", "&#13;");
        return "<" + name + ">" + t + "</" + name + ">";
    }

    // ---- crypto as the app does it (keys and MD5 input use the low byte of each char)

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(lowBytes(key), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The secret of ApiSecurity.encryptPayload(secretKey, user + "~" + secret), or null when it is not that of this user or empty. */
    private String decrypt(String sealed, String user) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_16LE)), "AES"),
                    new IvParameterSpec(new byte[16]));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_16LE), head = user + "~";
            // A plaintext that lacks the "<user>~" prefix, or has nothing after it, gives null.
            // Bad Base64, bad padding or a wrong key throw and also give null, so callers check
            // only for null.
            return plain.startsWith(head) && plain.length() > head.length() ? plain.substring(head.length()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each char is cut to its low 8 bits, so any characters that share a low byte give the same
     * key or digest input.
     */
    private static byte[] lowBytes(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) s.charAt(i);
        return b;
    }
}
