/*
 * Part of the backend stand-in (see Backend): the customer's profile (details, emergency
 * contact, photo), the country and zone lists, and the password change.
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * Registers profile handlers on the backend that read and change JSON records in its data.
 * myprofile builds the user info and emergency blocks from the customer record and that customer's
 * profiles record, which profile() creates empty on first use; country and zone names are looked
 * up by id, and any missing key yields "". updateclientprofile writes the request's values back as
 * sent. changeprofileimage stores only a name derived from the image bytes, not the bytes.
 * changepaswd checks the old password and then the confirmation before it replaces the password.
 */
class ProfileApi {

    /** The profile keys that clientreg/updateclientprofile saves as sent. */
    private static final String[] PROFILE_KEYS = {"gender", "dob", "address_1", "city", "telephone_home", "zone_id",
            "postcode", "country_id", "emergency_name", "emergency_relation", "emergency_phone", "emergency_email",
            "emergency_address_1", "emergency_city", "emergency_postcode", "emergency_country_id", "emergency_zone_id"};

    static void register(Backend backend) {
        backend.on("clientreg/myprofile", request -> {
            JsonObject customer = backend.customer(request);
            if (customer == null) {
                return Backend.failure("error", "Unknown customer");
            }
            JsonObject profile = profile(backend, customer);
            JsonObject userInfo = new JsonObject();
            for (String key : new String[]{"firstname", "lastname", "email"}) {
                userInfo.addProperty(key, text(customer, key));
            }
            for (String key : new String[]{"dob", "gender", "address_1", "city", "postcode", "country_id", "zone_id"}) {
                userInfo.addProperty(key, text(profile, key));
            }
            userInfo.addProperty("country", name(backend, "countries", "country_id", text(profile, "country_id")));
            userInfo.addProperty("zone", name(backend, "zones", "zone_id", text(profile, "zone_id")));
            userInfo.addProperty("contact_number_m", text(customer, "telephone"));
            userInfo.addProperty("contact_number_h", text(profile, "telephone_home"));

            JsonObject emergency = new JsonObject();
            for (String key : PROFILE_KEYS) {
                if (key.startsWith("emergency_")) {
                    emergency.addProperty(key, text(profile, key));
                }
            }
            emergency.addProperty("emergency_address_id", customer.get("customer_id").getAsString());
            emergency.addProperty("emergency_country", name(backend, "countries", "country_id", text(profile, "emergency_country_id")));
            emergency.addProperty("emergency_zone", name(backend, "zones", "zone_id", text(profile, "emergency_zone_id")));

            JsonObject data = new JsonObject();
            data.add("user_info", userInfo);
            data.addProperty("profile_image", Backend.imageUrl(request, text(profile, "profile_image")));
            data.add("emergency_info", emergency);
            data.add("system_settings", new JsonObject());
            return Backend.ok(data);
        });

        backend.on("clientreg/updateclientprofile", request -> {
            JsonObject customer = backend.customer(request);
            if (customer == null) {
                return Backend.failure("error", "Unknown customer");
            }
            customer.addProperty("firstname", request.get("firstname"));
            customer.addProperty("lastname", request.get("lastname"));
            customer.addProperty("telephone", request.get("telephone"));
            JsonObject profile = profile(backend, customer);
            for (String key : PROFILE_KEYS) {
                profile.addProperty(key, request.get(key));
            }
            return Backend.message("Your profile has been updated.");
        });

        backend.on("clientreg/changeprofileimage", request -> {
            JsonObject customer = backend.customer(request);
            if (customer == null) {
                return Backend.failure("error", "Unknown customer");
            }
            byte[] image = request.files.get("image");
            if (image == null || image.length == 0) {
                return Backend.message("Your profile has been saved; the photo is unchanged.");
            }
            // The stored name follows the picture's bytes, so a new picture gets a new URL.
            profile(backend, customer).addProperty("profile_image",
                    customer.get("customer_id").getAsString() + "_photo_" + Integer.toHexString(Arrays.hashCode(image)));
            return Backend.message("Your profile photo has been updated.");
        });

        backend.on("clientreg/getcountrylist", request -> Backend.ok(backend.data().getAsJsonArray("countries")));

        backend.on("clientreg/zonelist", request -> {
            JsonArray zones = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("zones")) {
                JsonObject zone = element.getAsJsonObject();
                if (zone.get("country_id").getAsString().equals(request.get("country_id"))) {
                    zones.add(Backend.without(zone, "country_id"));
                }
            }
            return Backend.ok(zones);
        });

        backend.on("clientreg/changepaswd", request -> {
            JsonObject customer = backend.find("customers", "email", request.get("email"));
            if (customer == null || !customer.get("password").getAsString().equals(request.get("oldpassword"))) {
                return Backend.failure("oldpassword", "Your old password is not correct.");
            }
            if (request.get("newpassword").isEmpty() || !request.get("newpassword").equals(request.get("confirm"))) {
                return Backend.failure("confirm", "Password confirmation does not match password.");
            }
            customer.addProperty("password", request.get("newpassword"));
            return Backend.message("Your password has been changed.");
        });
    }

    /** The customer's profile record, made empty on first use. */
    private static JsonObject profile(Backend backend, JsonObject customer) {
        String id = customer.get("customer_id").getAsString();
        JsonObject profile = backend.find("profiles", "customer_id", id);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("customer_id", id);
            backend.data().getAsJsonArray("profiles").add(profile);
        }
        return profile;
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    /** The name of the country or zone with the given id; "" for none. */
    private static String name(Backend backend, String collection, String key, String id) {
        JsonObject item = id.isEmpty() ? null : backend.find(collection, key, id);
        return item == null ? "" : item.get("name").getAsString();
    }
}
