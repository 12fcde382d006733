/*
 * Part of the backend stand-in (see Backend): the custom-app settings, business info, the
 * customer's businesses, login, logout, forgotten password, registration and business invites.
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

class StartApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] IMAGES = {"splash_screen", "drawer_background_screen", "top_action_bar",
            "today_session_top", "login_screen_top", "bottom", "registration", "top"};

    static void register(Backend backend) {
        backend.on("business/settings", request -> {
            JsonObject business = backend.business(request);
            if (business == null) {
                return Backend.failure("error", "Unknown business");
            }
            JsonObject settings = business.getAsJsonObject("settings").deepCopy();
            for (String image : IMAGES) {
                settings.addProperty(image, Backend.imageUrl(request, business.get("biztrainer_id").getAsString() + "_" + image));
            }
            return Backend.ok(settings);
        });

        backend.on("business/businessinfo", request -> {
            JsonObject business = backend.business(request);
            if (business == null) {
                return Backend.failure("error", "Unknown business");
            }
            return Backend.ok(businessRow(request, business));
        });

        backend.on("login", request -> {
            JsonObject customer = backend.find("customers", "email", request.get("email"));
            if (customer == null || !customer.get("password").getAsString().equals(request.get("password"))) {
                return Backend.failure("incorrect_login", "No match for email address and password.");
            }
            if (!customer.get("approved").getAsString().equals("1")) {
                return Backend.failure("error_approved", "Your account requires approval before you can login.");
            }
            if (customer.get("logged").getAsBoolean()) {
                return Backend.failure("already_logged", "User already is logged");
            }
            customer.addProperty("logged", true);
            return Backend.ok(Backend.without(customer, "password", "logged", "businesses"));
        });

        backend.on("logout", request -> {
            // The drawer's logout sends no credentials: it ends this device's session, which the
            // stand-in does not track, so the customer stays marked as logged in.
            if (request.get("email").isEmpty()) {
                return Backend.message("You have been logged out.");
            }
            JsonObject customer = backend.find("customers", "email", request.get("email"));
            if (customer == null || !customer.get("password").getAsString().equals(request.get("password"))) {
                return new Backend.Reply(401, new JsonObject());
            }
            customer.addProperty("logged", false);
            return Backend.message("You have been logged out.");
        });

        backend.on("account/forgotPassword", request -> {
            JsonObject reply = new JsonObject();
            if (!EMAIL.matcher(request.get("email")).matches()) {
                reply.addProperty("success", false);
                reply.addProperty("error", "Please enter a valid email address.");
            } else if (backend.find("customers", "email", request.get("email")) == null) {
                reply.addProperty("success", false);
                reply.addProperty("error", "This email address is not registered.");
            } else {
                reply.addProperty("success", true);
                reply.addProperty("message", "A password reset link has been sent to " + request.get("email") + ".");
            }
            return new Backend.Reply(200, reply);
        });

        backend.on("clientreg/register", request -> {
            if (backend.find("customers", "email", request.get("email")) != null) {
                return Backend.failure("email_exists", "This email address is already registered.");
            }
            JsonArray customers = backend.data().getAsJsonArray("customers");
            JsonObject customer = new JsonObject();
            customer.addProperty("customer_id", String.valueOf(600 + customers.size()));
            for (String key : new String[]{"firstname", "lastname", "email", "password"}) {
                customer.addProperty(key, request.get(key));
            }
            customer.addProperty("approved", "1");
            customer.addProperty("logged", false);
            JsonArray businesses = new JsonArray();
            businesses.add(request.get("biztrainer_id").isEmpty() ? backend.data().get("custom_app_trainer_id").getAsString() : request.get("biztrainer_id"));
            customer.add("businesses", businesses);
            customers.add(customer);
            JsonObject data = new JsonObject();
            data.addProperty("email", request.get("email"));
            return Backend.ok(data);
        });

        backend.on("business/businesseslist", request -> {
            JsonObject customer = backend.customer(request);
            if (customer == null) {
                return Backend.failure("error", "Unknown customer");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : customer.getAsJsonArray("businesses")) {
                list.add(businessRow(request, backend.find("businesses", "biztrainer_id", id.getAsString())));
            }
            return Backend.ok(list);
        });

        backend.on("business/inviteBusiness", request -> {
            if (backend.customer(request) == null || !EMAIL.matcher(request.get("business_email")).matches()) {
                JsonObject reply = new JsonObject();
                reply.addProperty("success", false);
                reply.addProperty("message", "Please enter a valid business email address.");
                return new Backend.Reply(200, reply);
            }
            JsonObject invite = new JsonObject();
            for (String key : new String[]{"client_id", "fullname", "my_email", "business_email"}) {
                invite.addProperty(key, request.get(key));
            }
            backend.data().getAsJsonArray("invites").add(invite);
            return Backend.message("Your invitation has been sent to " + request.get("business_email") + ".");
        });
    }

    /** The business as the app reads it: its public fields, with the image as a URL. */
    static JsonObject businessRow(Backend.Request request, JsonObject business) {
        JsonObject row = Backend.without(business, "settings", "stripe_payments_private_key");
        row.addProperty("business_profile_image", Backend.imageUrl(request, business.get("business_profile_image").getAsString()));
        return row;
    }
}
