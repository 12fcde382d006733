/*
 * Part of the backend stand-in (see Backend): billing (memberships, outstanding payment requests,
 * failed payments, history), the saved card, packages and the payments.
 *
 * A payment is posted with paymentmethod "creditcard" (the saved card) or "validcredits" (credits
 * of the membership whose pkg_session_id is sent as session_id). The card service is not rebuilt
 * here: a card charge is declined unless a test sets chargesPaid. Credits are the gym's own
 * bookkeeping and are taken for real.
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BillingApi {

    /** Only tests set this. When true, a charge to the saved card is answered as paid. */
    public static volatile boolean chargesPaid = false;

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend backend) {
        backend.on("clientreg/billing", request -> {
            if (backend.customer(request) == null) {
                return Backend.failure("error", "Unknown customer");
            }
            JsonArray memberships = new JsonArray();
            for (JsonObject membership : activeMemberships(backend, request.get("client_id"), request.get("trainer_id"))) {
                JsonObject row = Backend.without(membership, "client_id", "trainer_id", "ends_in_days", "credits");
                row.addProperty("billing_end_date", day(membership.get("ends_in_days").getAsInt()));
                row.addProperty("totalremainig", membership.get("credits").getAsString());
                memberships.add(row);
            }
            JsonArray singles = new JsonArray();
            JsonArray recurrings = new JsonArray();
            for (JsonObject item : mine(backend, "billing_requests", request)) {
                if (item.get("paid").getAsBoolean()) {
                    continue;
                }
                boolean single = item.get("kind").getAsString().equals("single");
                JsonObject row = Backend.without(item, "id", "kind", "client_id", "trainer_id", "invoice_in_days", "paid");
                row.addProperty(single ? "single_pay_id" : "recuuring_pay_id", item.get("id").getAsString());
                row.addProperty("invoice_date", day(item.get("invoice_in_days").getAsInt()));
                row.addProperty("final_price", money(number(item, "amount") - number(item, "discount") + number(item, "transactionFee")));
                (single ? singles : recurrings).add(row);
            }
            JsonArray failed = new JsonArray();
            for (JsonObject item : mine(backend, "billing_failed_payments", request)) {
                if (!item.get("settled").getAsBoolean()) {
                    JsonObject row = Backend.without(item, "client_id", "failed_in_days", "settled");
                    row.addProperty("failed_date", day(item.get("failed_in_days").getAsInt()));
                    failed.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("activemembership", memberships);
            data.add("failedPayments", failed);
            data.add("outstandingSinglePayments", singles);
            data.add("outstandingRecurringPayments", recurrings);
            return Backend.ok(data);
        });

        backend.on("clientreg/billinghistory", request -> {
            if (backend.customer(request) == null) {
                return Backend.failure("error", "Unknown customer");
            }
            // Newest day first, and the newest payment first within a day.
            TreeMap<String, List<JsonObject>> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject item : mine(backend, "billing_history", request)) {
                JsonObject row = Backend.without(item, "client_id", "trainer_id", "paid_in_days", "paid_at");
                String on = day(item.get("paid_in_days").getAsInt()) + " " + item.get("paid_at").getAsString();
                row.addProperty("payment_on", on);
                byDay.computeIfAbsent(on.substring(0, 10), key -> new ArrayList<>()).add(row);
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> entry : byDay.entrySet()) {
                entry.getValue().sort((a, b) -> b.get("payment_on").getAsString().compareTo(a.get("payment_on").getAsString()));
                data.add(entry.getKey(), Backend.array(entry.getValue()));
            }
            return Backend.ok(data);
        });

        backend.on("business/clientcardinfo", request -> {
            if (backend.customer(request) == null) {
                return Backend.failure("error", "Unknown customer");
            }
            JsonObject card = card(backend, request);
            // No card on file is told by an empty array in place of the card object.
            return Backend.ok(card == null ? new JsonArray() : Backend.without(card, "client_id", "trainer_id", "token"));
        });

        backend.on("clientreg/updatecard", request -> {
            JsonObject customer = backend.customer(request);
            // What the card service knows of the token: the card it was made from.
            Card given = Stripe.cardOfToken(request.get("stripeToken"));
            if (customer == null || given == null) {
                return declined("Invalid card token.");
            }
            JsonObject card = card(backend, request);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("client_id", request.get("client_id"));
                card.addProperty("trainer_id", request.get("trainer_id"));
                backend.data().getAsJsonArray("billing_cards").add(card);
            }
            card.addProperty("name", customer.get("firstname").getAsString() + " " + customer.get("lastname").getAsString());
            card.addProperty("last4", given.getLast4());
            card.addProperty("exp_month", String.valueOf(given.getExpMonth()));
            card.addProperty("exp_year", String.valueOf(given.getExpYear() < 100 ? 2000 + given.getExpYear() : given.getExpYear()));
            card.addProperty("token", request.get("stripeToken"));
            JsonObject data = new JsonObject();
            data.addProperty("message", "Card details updated.");
            return Backend.ok(data);
        });

        backend.on("business/businesspkgs", request -> {
            JsonObject data = new JsonObject();
            for (JsonElement element : backend.data().getAsJsonArray("billing_packages")) {
                JsonObject pkg = element.getAsJsonObject();
                if (pkg.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                    if (!data.has(pkg.get("section").getAsString())) {
                        data.add(pkg.get("section").getAsString(), new JsonArray());
                    }
                    JsonObject row = Backend.without(pkg, "trainer_id", "section", "pkg_desc", "available_for_days", "validity_days", "credits");
                    row.addProperty("pkg_available_until", day(pkg.get("available_for_days").getAsInt()));
                    row.addProperty("validity_period", pkg.get("validity_days").getAsInt() + " days");
                    data.getAsJsonArray(pkg.get("section").getAsString()).add(row);
                }
            }
            return Backend.ok(data);
        });

        backend.on("business/packageinfo", request -> {
            JsonObject pkg = backend.find("billing_packages", "pkg_id", request.get("pkg_id"));
            if (pkg == null) {
                return Backend.failure("error", "Unknown package");
            }
            JsonObject row = Backend.without(pkg, "trainer_id", "section", "available_for_days", "validity_days", "credits");
            row.addProperty("pkg_available_until", day(pkg.get("available_for_days").getAsInt()));
            row.addProperty("validity_period", pkg.get("validity_days").getAsInt() + " days");
            row.addProperty("billing_period", pkg.get("billing_cycle").getAsString());
            row.addProperty("singlePkgCreditstobeAllocate", pkg.get("credits").getAsString());
            row.addProperty("singlePkgexpiry", pkg.get("pkg_type").getAsString().equals("single") ? day(pkg.get("validity_days").getAsInt()) : "");
            row.addProperty("creditApplied", pkg.get("credits").getAsString());
            return Backend.ok(row);
        });

        backend.on("business/makesinglepayment", request -> payRequest(backend, request, "single"));
        backend.on("business/makerecurringpayment", request -> payRequest(backend, request, "recurring"));

        backend.on("clientreg/retrypayrecfailedpayment", request -> {
            JsonObject failed = null;
            for (JsonObject item : mine(backend, "billing_failed_payments", request)) {
                if (item.get("rec_payment_id").getAsString().equals(request.get("rec_payment_id"))
                        && item.get("invoice_id").getAsString().equals(request.get("failed_invoice_id")) && !item.get("settled").getAsBoolean()) {
                    failed = item;
                }
            }
            if (failed == null) {
                return declined("This failed payment was not found.");
            }
            Backend.Reply refused = take(backend, request, 0);
            if (refused != null) {
                return refused;
            }
            failed.addProperty("settled", true);
            record(backend, request, "", "Recurring", failed.get("currencySymbol").getAsString(), failed.get("amount").getAsString());
            return paid("Your failed payment has been paid.");
        });

        backend.on("business/buypkg", request -> {
            JsonObject pkg = backend.find("billing_packages", "pkg_id", request.get("pkg_id"));
            if (pkg == null || !pkg.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                return declined("This package was not found.");
            }
            Backend.Reply refused = take(backend, request, 0);
            if (refused != null) {
                return refused;
            }
            boolean membership = pkg.get("pkg_type").getAsString().contains("membership");
            JsonArray memberships = backend.data().getAsJsonArray("billing_memberships");
            JsonObject bought = new JsonObject();
            bought.addProperty("session_payment_id", String.valueOf(9001 + memberships.size()));
            bought.addProperty("client_id", request.get("client_id"));
            bought.addProperty("trainer_id", request.get("trainer_id"));
            bought.addProperty("pkg_session_id", String.valueOf(7101 + memberships.size()));
            bought.addProperty("pkg_session_name", pkg.get("pkg_name").getAsString());
            bought.addProperty("pkg_type", pkg.get("pkg_type").getAsString());
            bought.addProperty("payment_type", membership ? "recurring" : "single");
            bought.addProperty(membership ? "rec_payment_id" : "single_payment_id", String.valueOf(4401 + memberships.size()));
            bought.addProperty("pkg_price", pkg.get("pkg_price").getAsString());
            bought.addProperty("currencySymbol", pkg.get("currencySymbol").getAsString());
            bought.addProperty("billing_cycle", pkg.get("billing_cycle").getAsString());
            bought.addProperty("billing_cycle_name", pkg.get("billing_cycle").getAsString());
            bought.addProperty("pkg_paid_status", "Paid");
            bought.addProperty("creditstallocation", pkg.get("credits").getAsString() + (membership ? "" : " credits"));
            bought.addProperty("pkg_auto_renew", membership ? "Yes" : "No");
            bought.addProperty("notes", "");
            bought.addProperty("ends_in_days", pkg.get("validity_days").getAsInt());
            bought.addProperty("credits", pkg.get("credits").getAsString());
            memberships.add(bought);
            record(backend, request, pkg.get("pkg_name").getAsString(), membership ? "Recurring" : "Single",
                    pkg.get("currencySymbol").getAsString(), pkg.get("pkg_price").getAsString());
            return paid("You have bought " + pkg.get("pkg_name").getAsString() + ".");
        });

        // Paying for what another area owns: a requested session (SocialApi's request_templates),
        // a class, workshop or invite (ClassesApi's class_events). The payment is recorded in
        // billing_event_payments, from which those areas book what was paid for.
        backend.on("business/paysecurely", request -> payItem(backend, request, backend.find("request_templates", "template_id", request.get("tplid"))));
        backend.on("business/payevent", request -> payItem(backend, request, backend.find("class_events", "event_id", request.get("event_id"))));
        backend.on("business/evtjoinpay", request -> payItem(backend, request, backend.find("class_events", "event_id", request.get("event_id"))));
    }

    /**
     * The customer's memberships with the business that have not ended, with the credits each has
     * left ("Unlimited" or a count), in the shape the payment screens list them:
     * {totalremainig, validmemvershipcreditlist: [{session_name, totalCredits, session_id}]}.
     */
    public static JsonObject validCredits(Backend backend, String clientId, String trainerId) {
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonObject membership : activeMemberships(backend, clientId, trainerId)) {
            JsonObject row = new JsonObject();
            row.addProperty("session_name", membership.get("pkg_session_name").getAsString());
            row.addProperty("totalCredits", membership.get("credits").getAsString());
            row.addProperty("session_id", membership.get("pkg_session_id").getAsString());
            list.add(row);
            total += membership.get("credits").getAsString().equals("Unlimited") ? 0 : Integer.parseInt(membership.get("credits").getAsString());
        }
        JsonObject credits = new JsonObject();
        credits.addProperty("totalremainig", String.valueOf(total));
        credits.add("validmemvershipcreditlist", list);
        return credits;
    }

    private static List<JsonObject> activeMemberships(Backend backend, String clientId, String trainerId) {
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("billing_memberships")) {
            JsonObject membership = element.getAsJsonObject();
            if (membership.get("client_id").getAsString().equals(clientId) && membership.get("trainer_id").getAsString().equals(trainerId)
                    && membership.get("ends_in_days").getAsInt() >= 0) {
                active.add(membership);
            }
        }
        return active;
    }

    private static Backend.Reply payRequest(Backend backend, Backend.Request request, String kind) {
        JsonObject item = null;
        for (JsonObject candidate : mine(backend, "billing_requests", request)) {
            if (candidate.get("id").getAsString().equals(request.get("payment_id")) && candidate.get("kind").getAsString().equals(kind)) {
                item = candidate;
            }
        }
        if (item == null || item.get("paid").getAsBoolean()) {
            return declined("This payment request is not open.");
        }
        Backend.Reply refused = take(backend, request, 0);
        if (refused != null) {
            return refused;
        }
        item.addProperty("paid", true);
        record(backend, request, item.get("description").getAsString(), kind.equals("single") ? "Single" : "Recurring",
                item.get("currencySymbol").getAsString(), money(number(item, "amount") - number(item, "discount") + number(item, "transactionFee")));
        return paid("Your payment has been received.");
    }

    private static Backend.Reply payItem(Backend backend, Backend.Request request, JsonObject item) {
        if (item == null || !item.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
            return declined("Nothing to pay was found.");
        }
        int credits = (int) Double.parseDouble(item.get("req_credits").getAsString());
        Backend.Reply refused = take(backend, request, credits);
        if (refused != null) {
            return refused;
        }
        JsonObject payment = new JsonObject();
        for (String key : new String[]{"client_id", "trainer_id", "paymentmethod", "session_id", "event_id", "booking_id",
                "paymentfor", "tplid", "booking_date", "booking_time", "instructor_id"}) {
            if (request.params.containsKey(key)) {
                payment.addProperty(key, request.get(key));
            }
        }
        payment.addProperty("credits", request.get("paymentmethod").equals("validcredits") ? String.valueOf(credits) : "0");
        backend.data().getAsJsonArray("billing_event_payments").add(payment);
        if (request.get("paymentmethod").equals("creditcard")) {
            record(backend, request, item.get("title").getAsString(), "Single", "£", item.get("price").getAsString());
        }
        return paid(request.get("paymentmethod").equals("validcredits") ? "Paid with " + credits + (credits == 1 ? " credit." : " credits.")
                : "Your payment has been received.");
    }

    /**
     * Takes the payment by the method the request names. Returns null when it is taken, or the
     * refusal to answer with.
     */
    private static Backend.Reply take(Backend backend, Backend.Request request, int credits) {
        if (request.get("paymentmethod").equals("validcredits")) {
            JsonObject membership = null;
            for (JsonObject candidate : activeMemberships(backend, request.get("client_id"), request.get("trainer_id"))) {
                if (candidate.get("pkg_session_id").getAsString().equals(request.get("session_id"))) {
                    membership = candidate;
                }
            }
            if (membership == null) {
                return declined("This membership can't be used.");
            }
            String left = membership.get("credits").getAsString();
            if (!left.equals("Unlimited")) {
                if (Integer.parseInt(left) < credits) {
                    return declined("Not enough credits left in " + membership.get("pkg_session_name").getAsString() + ".");
                }
                membership.addProperty("credits", String.valueOf(Integer.parseInt(left) - credits));
            }
            return null;
        }
        if (request.get("paymentmethod").equals("creditcard")) {
            if (card(backend, request) == null) {
                return declined("No card on file.");
            }
            return chargesPaid ? null : declined("Your card was declined.");
        }
        return declined("Unknown payment method.");
    }

    private static void record(Backend backend, Backend.Request request, String title, String type, String symbol, String amount) {
        JsonObject row = new JsonObject();
        row.addProperty("client_id", request.get("client_id"));
        row.addProperty("trainer_id", request.get("trainer_id"));
        row.addProperty("payment_title", title);
        row.addProperty("payment_type", type);
        row.addProperty("currencySymbol", symbol);
        row.addProperty("amount", amount);
        row.addProperty("paid_in_days", 0);
        row.addProperty("paid_at", LocalDateTime.now().format(STAMP).substring(11));
        backend.data().getAsJsonArray("billing_history").add(row);
    }

    private static JsonObject card(Backend backend, Backend.Request request) {
        for (JsonObject card : mine(backend, "billing_cards", request)) {
            return card;
        }
        return null;
    }

    /** The items of a collection that belong to the request's client_id and trainer_id. */
    private static List<JsonObject> mine(Backend backend, String collection, Backend.Request request) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray(collection)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("client_id").getAsString().equals(request.get("client_id")) && item.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                items.add(item);
            }
        }
        return items;
    }

    /** A 200 answer with success false and the reason as the "error" text the payment screen shows. */
    private static Backend.Reply declined(String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", reason);
        return new Backend.Reply(200, body);
    }

    private static Backend.Reply paid(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return Backend.ok(data);
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static double number(JsonObject item, String key) {
        String text = item.has(key) ? item.get(key).getAsString() : "";
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
