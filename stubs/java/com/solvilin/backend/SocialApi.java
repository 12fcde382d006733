/*
 * Part of the backend stand-in (see Backend): chat (conversations, messages, sending), feedback
 * requests and answers, and request bookings (session types, free day slots, the first step of a
 * booking request). Times are the business's wall clock in its business_timezone. The
 * instructors are the classes data's ("instructors"); a request booking paid through billing
 * ("billing_event_payments", paymentfor "requestbooking") takes its instructor's time like a seed
 * request ("session_requests").
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers chat, feedback and request-booking handlers on the backend. A message's moment comes
 * from sent_at, from minutes_ago, or from a day offset plus a clock time in the business's zone,
 * so seed messages and requests stay relative to today. Conversation lists keep each thread's
 * latest message and sort rows newest first by their formatted time text. A feedback answer needs
 * ratings r1 to rN within 0 to the scale, at least one above zero, and a comment. Day slots step
 * by the template's duration from opens to closes and drop those that overlap the instructor's
 * bookings; step 1 passes no instructor, so it checks only the slot grid and that the time is in
 * the future.
 */
class SocialApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SLOT_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    static void register(Backend backend) {
        backend.on("message/myMessages", request -> {
            JsonObject customer = backend.customer(request);
            JsonObject business = backend.find("businesses", "biztrainer_id", request.get("trainer_id"));
            if (customer == null || business == null) {
                return Backend.failure("error", "Unknown customer or business");
            }
            String me = request.get("client_id");
            ZoneId zone = zone(business);
            JsonArray individual = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("chat_contacts")) {
                JsonObject contact = element.getAsJsonObject();
                if (contact.get("business").getAsString().equals(business.get("biztrainer_id").getAsString())) {
                    JsonObject last = last(thread(backend, me, contact.get("customer_id").getAsString(), false), zone);
                    if (last != null) {
                        individual.add(row("customer_id", contact.get("customer_id").getAsString(), request, contact, last, zone));
                    }
                }
            }
            JsonArray group = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("chat_groups")) {
                JsonObject chatGroup = element.getAsJsonObject();
                if (chatGroup.get("business").getAsString().equals(business.get("biztrainer_id").getAsString()) && member(chatGroup, me)) {
                    JsonObject last = last(thread(backend, me, chatGroup.get("group_id").getAsString(), true), zone);
                    if (last != null) {
                        group.add(row("group_id", chatGroup.get("group_id").getAsString(), request, chatGroup, last, zone));
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("individual", newestFirst(individual));
            body.add("group", newestFirst(group));
            return new Backend.Reply(200, body);
        });

        backend.on("message/chat", request -> {
            JsonObject partner = partner(backend, request);
            if (backend.customer(request) == null || partner == null) {
                return Backend.failure("error", "No such conversation");
            }
            ZoneId zone = zone(backend.find("businesses", "biztrainer_id", partner.get("business").getAsString()));
            List<JsonObject> thread = thread(backend, request.get("client_id"), request.get("to_id"), isGroup(request));
            thread.sort((a, b) -> Long.compare(instant(a, zone), instant(b, zone)));
            JsonArray messages = new JsonArray();
            for (JsonObject message : thread) {
                JsonObject sender = person(backend, message.get("from").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("message", message.get("message").getAsString());
                item.addProperty("thumb", Backend.imageUrl(request, sender.get("thumb").getAsString()));
                item.addProperty("name", sender.get("name").getAsString());
                item.addProperty("time", time(message, zone));
                messages.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("messages", messages);
            return new Backend.Reply(200, body);
        });

        backend.on("message/sendMessage", request -> {
            if (backend.customer(request) == null || partner(backend, request) == null) {
                return Backend.failure("error", "No such conversation");
            }
            if (request.get("message").trim().isEmpty()) {
                return Backend.failure("message", "Please enter a message.");
            }
            JsonObject message = new JsonObject();
            message.addProperty("from", request.get("client_id"));
            message.addProperty(isGroup(request) ? "group_id" : "to", request.get("to_id"));
            message.addProperty("message", request.get("message"));
            message.addProperty("sent_at", System.currentTimeMillis());
            backend.data().getAsJsonArray("chat_messages").add(message);
            return Backend.message("Message sent.");
        });

        backend.on("clientreg/feedbackrequests", request -> {
            JsonObject business = backend.find("businesses", "biztrainer_id", request.get("trainer_id"));
            if (backend.customer(request) == null || business == null) {
                return Backend.failure("error", "Unknown customer or business");
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("feedback_requests")) {
                JsonObject feedback = element.getAsJsonObject();
                if (feedback.get("client_id").getAsString().equals(request.get("client_id"))
                        && feedback.get("trainer_id").getAsString().equals(request.get("trainer_id"))
                        && backend.find("feedback_answers", "reqid", feedback.get("reqid").getAsString()) == null) {
                    JsonObject row = Backend.without(feedback, "day");
                    row.addProperty("request_date", LocalDate.now(zone(business)).plusDays(feedback.get("day").getAsLong()).toString());
                    list.add(row);
                }
            }
            return Backend.ok(list);
        });

        backend.on("clientreg/postFeedback", request -> {
            JsonObject feedback = backend.find("feedback_requests", "reqid", request.get("reqid"));
            if (feedback == null || !feedback.get("client_id").getAsString().equals(request.get("client_id"))
                    || !feedback.get("trainer_id").getAsString().equals(request.get("trainer_id"))
                    || backend.find("feedback_answers", "reqid", request.get("reqid")) != null) {
                return Backend.failure("error", "No open feedback request");
            }
            int scale = feedback.get("feedback_scale").getAsInt();
            JsonArray ratings = new JsonArray();
            boolean rated = false;
            for (int i = 1; i <= feedback.getAsJsonArray("feedback_questions").size(); i++) {
                int rating;
                try {
                    rating = Integer.parseInt(request.get("r" + i));
                } catch (NumberFormatException e) {
                    rating = -1;
                }
                if (rating < 0 || rating > scale) {
                    return Backend.failure("r" + i, "Please give a rating from 0 to " + scale + ".");
                }
                rated |= rating > 0;
                ratings.add(rating);
            }
            if (!rated || request.get("feedback").trim().isEmpty()) {
                return Backend.failure("feedback", "Please give your rating and comments.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("reqid", request.get("reqid"));
            answer.add("ratings", ratings);
            answer.addProperty("feedback", request.get("feedback"));
            backend.data().getAsJsonArray("feedback_answers").add(answer);
            return Backend.ok(new JsonPrimitive("Thank you for your feedback!"));
        });

        backend.on("business/requestbookingtemplates", request -> {
            if (backend.find("businesses", "biztrainer_id", request.get("trainer_id")) == null) {
                return Backend.failure("error", "Unknown business");
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("request_templates")) {
                if (element.getAsJsonObject().get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                    list.add(element);
                }
            }
            return Backend.ok(list);
        });

        backend.on("business/requestbookingdayslots", request -> {
            JsonObject template = template(backend, request);
            LocalDate date = date(request.get("booking_date"));
            JsonObject instructor = backend.find("instructors", "id", request.get("instructor_id"));
            if (backend.customer(request) == null || template == null || date == null || instructor == null
                    || !instructor.get("trainer_id").getAsString().equals(request.get("trainer_id")) || !instructor.get("request_booking").getAsBoolean()) {
                return Backend.failure("error", "Unknown session type, instructor or date");
            }
            JsonArray slots = new JsonArray();
            for (LocalTime start : freeSlots(backend, template, request.get("instructor_id"), date)) {
                JsonObject slot = new JsonObject();
                slot.addProperty("avl_bookingSlot_date", date.format(SLOT_DATE));
                slot.addProperty("avl_bookingSlot_time", start.format(HOUR));
                slots.add(slot);
            }
            return Backend.ok(slots);
        });

        backend.on("business/requestbooksessionstep1", request -> {
            JsonObject template = template(backend, request);
            LocalDate date = date(request.get("booking_date"));
            LocalTime time;
            try {
                time = LocalTime.parse(request.get("booking_time"), HOUR);
            } catch (DateTimeParseException e) {
                time = null;
            }
            if (backend.customer(request) == null || template == null || date == null || time == null) {
                return Backend.failure("error", "Unknown session type, date or time");
            }
            JsonObject business = backend.find("businesses", "biztrainer_id", request.get("trainer_id"));
            if (!LocalDateTime.of(date, time).isAfter(LocalDateTime.now(zone(business)))) {
                return Backend.failure("error", "This time has already passed.");
            }
            if (!freeSlots(backend, template, null, date).contains(time)) {
                return Backend.failure("error", "This time is not available.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("booking_date", date.toString());
            data.addProperty("booking_time", time.format(HOUR));
            data.addProperty("tplid", template.get("template_id").getAsString());
            data.addProperty("booking_duration", template.get("duration").getAsString());
            for (String key : new String[]{"price", "req_credits", "location", "capacity", "payment_required", "type_name"}) {
                data.add(key, template.get(key));
            }
            data.addProperty("created_by", request.get("client_id"));
            data.add("vaildCreditsList", BillingApi.validCredits(backend, request.get("client_id"), request.get("trainer_id")));
            return Backend.ok(data);
        });
    }

    // ---- chat ----

    private static boolean isGroup(Backend.Request request) {
        return request.get("group").equals("true");
    }

    private static boolean member(JsonObject group, String customerId) {
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (member.getAsString().equals(customerId)) {
                return true;
            }
        }
        return false;
    }

    /** The contact or the group (with the customer a member) that the request talks to. */
    private static JsonObject partner(Backend backend, Backend.Request request) {
        if (isGroup(request)) {
            JsonObject group = backend.find("chat_groups", "group_id", request.get("to_id"));
            return group != null && member(group, request.get("client_id")) ? group : null;
        }
        return backend.find("chat_contacts", "customer_id", request.get("to_id"));
    }

    /** A contact, or a customer with the name and thumb that the chat shows for them. */
    private static JsonObject person(Backend backend, String id) {
        JsonObject contact = backend.find("chat_contacts", "customer_id", id);
        if (contact != null) {
            return contact;
        }
        JsonObject customer = backend.find("customers", "customer_id", id);
        JsonObject person = new JsonObject();
        person.addProperty("name", customer.get("firstname").getAsString() + " " + customer.get("lastname").getAsString());
        person.addProperty("thumb", "customer_" + id);
        return person;
    }

    /** The messages between the customer and a contact, or those of a group. */
    private static List<JsonObject> thread(Backend backend, String me, String other, boolean group) {
        List<JsonObject> thread = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("chat_messages")) {
            JsonObject message = element.getAsJsonObject();
            String from = message.get("from").getAsString();
            if (group ? message.has("group_id") && message.get("group_id").getAsString().equals(other)
                    : message.has("to") && (from.equals(me) && message.get("to").getAsString().equals(other)
                    || from.equals(other) && message.get("to").getAsString().equals(me))) {
                thread.add(message);
            }
        }
        return thread;
    }

    private static JsonObject last(List<JsonObject> thread, ZoneId zone) {
        JsonObject last = null;
        for (JsonObject message : thread) {
            if (last == null || instant(message, zone) >= instant(last, zone)) {
                last = message;
            }
        }
        return last;
    }

    private static JsonObject row(String idKey, String id, Backend.Request request, JsonObject who, JsonObject last, ZoneId zone) {
        JsonObject row = new JsonObject();
        row.addProperty(idKey, id);
        row.addProperty("thumb", Backend.imageUrl(request, who.get("thumb").getAsString()));
        row.addProperty("name", who.get("name").getAsString());
        row.addProperty("message", last.get("message").getAsString());
        row.addProperty("time", time(last, zone));
        return row;
    }

    private static JsonArray newestFirst(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("time").getAsString().compareTo(a.getAsJsonObject().get("time").getAsString()));
        return Backend.array(list);
    }

    /**
     * When a message was sent: stored for sent ones; for the seed ones minutes before now, or a
     * day relative to today at a time of the business's day.
     */
    private static long instant(JsonObject message, ZoneId zone) {
        if (message.has("sent_at")) {
            return message.get("sent_at").getAsLong();
        }
        if (message.has("minutes_ago")) {
            return System.currentTimeMillis() - message.get("minutes_ago").getAsLong() * 60_000;
        }
        return LocalDate.now(zone).plusDays(message.get("day").getAsLong()).atTime(LocalTime.parse(message.get("at").getAsString()))
                .atZone(zone).toInstant().toEpochMilli();
    }

    private static String time(JsonObject message, ZoneId zone) {
        return TIME.format(Instant.ofEpochMilli(instant(message, zone)).atZone(zone));
    }

    // ---- request booking ----

    private static ZoneId zone(JsonObject business) {
        return ZoneId.of(business.get("business_timezone").getAsString());
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject template(Backend backend, Backend.Request request) {
        JsonObject template = backend.find("request_templates", "template_id", request.get("tplid"));
        return template != null && template.get("trainer_id").getAsString().equals(request.get("trainer_id")) ? template : null;
    }

    /**
     * The template's start times on the date, one duration apart within its hours, without those
     * that overlap a requested session of the instructor (none are left out when null).
     */
    private static List<LocalTime> freeSlots(Backend backend, JsonObject template, String instructorId, LocalDate date) {
        int duration = template.get("duration").getAsInt();
        LocalTime closes = LocalTime.parse(template.get("closes").getAsString());
        List<LocalTime> slots = new ArrayList<>();
        for (LocalTime start = LocalTime.parse(template.get("opens").getAsString());
             !start.plusMinutes(duration).isAfter(closes) && !start.plusMinutes(duration).isBefore(start);
             start = start.plusMinutes(duration)) {
            if (!taken(backend, template, instructorId, date, start, start.plusMinutes(duration))) {
                slots.add(start);
            }
        }
        return slots;
    }

    /**
     * Whether the instructor has a session from start to end on the date: a seed request
     * ("session_requests", its day relative to today) or a request booking paid since.
     */
    private static boolean taken(Backend backend, JsonObject template, String instructorId, LocalDate date, LocalTime start, LocalTime end) {
        JsonObject business = backend.find("businesses", "biztrainer_id", template.get("trainer_id").getAsString());
        List<JsonObject> booked = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("session_requests")) {
            JsonObject seed = element.getAsJsonObject().deepCopy();
            seed.addProperty("booking_date", LocalDate.now(zone(business)).plusDays(seed.get("day").getAsLong()).toString());
            booked.add(seed);
        }
        for (JsonElement element : backend.data().getAsJsonArray("billing_event_payments")) {
            JsonObject paid = element.getAsJsonObject();
            JsonObject paidTemplate = backend.find("request_templates", "template_id", paid.has("tplid") ? paid.get("tplid").getAsString() : "");
            if (paid.has("paymentfor") && paid.get("paymentfor").getAsString().equals("requestbooking") && paidTemplate != null) {
                JsonObject copy = paid.deepCopy();
                copy.add("duration", paidTemplate.get("duration"));
                booked.add(copy);
            }
        }
        for (JsonObject session : booked) {
            LocalTime bookedStart = LocalTime.parse(session.get("booking_time").getAsString());
            LocalTime bookedEnd = bookedStart.plusMinutes(session.get("duration").getAsInt());
            if (instructorId != null && session.get("instructor_id").getAsString().equals(instructorId)
                    && session.get("booking_date").getAsString().equals(date.toString())
                    && bookedStart.isBefore(end) && start.isBefore(bookedEnd)) {
                return true;
            }
        }
        return false;
    }
}
