/*
 * Part of the backend stand-in (see Backend): the customer's schedule and booking history,
 * classes, workshops, instructors, class details, joining a free class, answering invites and
 * checking in. Event days are stored as offsets from today in the business's time zone; a start is
 * either a clock time or, for sessions that must be running or still to come today, minutes from
 * now. Bookings made, accepted, declined and checked in change what the schedule returns next.
 * A class or invite paid through BillingApi (its "billing_event_payments") is booked or accepted
 * here before the next answer.
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class ClassesApi {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    static void register(Backend backend) {
        on(backend, "clientreg/myschedule", request -> {
            LocalDate today = today(backend, request.get("trainer_id"));
            LocalDate from = today, to = LocalDate.MAX;
            if (!request.get("display_future").equals("1")) {
                from = LocalDate.parse(request.get("startdate"), DATE);
                to = LocalDate.parse(request.get("enddate"), DATE);
            }
            Map<String, JsonArray> invites = new TreeMap<>(), booked = new TreeMap<>();
            for (JsonObject booking : bookings(backend, request.get("client_id"), request.get("trainer_id"))) {
                JsonObject event = event(backend, booking.get("event_id").getAsString());
                LocalDateTime start = start(backend, event);
                String status = booking.get("accept_status").getAsString();
                if (start.toLocalDate().isBefore(from) || start.toLocalDate().isAfter(to) || status.equals("Declined")) {
                    continue;
                }
                JsonObject row = scheduleRow(backend, booking, event);
                String date = start.format(DATE);
                if (booking.get("invite").getAsBoolean() && status.equals("Pending")) {
                    row.addProperty("booking_start_date", date);
                    row.addProperty("start", start.format(TIME));
                    invites.computeIfAbsent(date, key -> new JsonArray()).add(row);
                } else {
                    row.addProperty("start", date + " " + start.format(TIME));
                    row.addProperty("end", start.plusMinutes(event.get("duration_min").getAsInt()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd h:mm a", Locale.ENGLISH)));
                    row.addProperty("booking_paid_status", booking.get("paid_status").getAsString());
                    booked.computeIfAbsent(date, key -> new JsonArray()).add(row);
                }
            }
            JsonObject data = new JsonObject();
            // The app reads an empty invites list as "" or [], and booked sessions only as an object.
            data.add("sessions_invites", invites.isEmpty() ? new JsonArray() : byDate(invites));
            data.add("booked_sessions", byDate(booked));
            return Backend.ok(data);
        });

        on(backend, "business/bizclassess", request -> Backend.ok(eventsByDate(backend, request, "class")));

        on(backend, "business/workshops", request -> {
            JsonObject data = eventsByDate(backend, request, "workshop");
            // The app reads an array here as "no workshops".
            return Backend.ok(data.size() == 0 ? new JsonArray() : data);
        });

        on(backend, "business/getinstructors", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : backend.data().getAsJsonArray("instructors")) {
                JsonObject instructor = element.getAsJsonObject();
                if (instructor.get("trainer_id").getAsString().equals(request.get("trainer_id"))
                        && (!request.get("request_session").equals("1") || instructor.get("request_booking").getAsBoolean())) {
                    list.add(Backend.without(instructor, "trainer_id", "request_booking"));
                }
            }
            return Backend.ok(list);
        });

        on(backend, "business/bizclassinfo", request -> {
            JsonObject event = event(backend, request.get("event_id"));
            if (event == null || !event.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                return refused("This session is no longer available.");
            }
            return Backend.ok(classInfo(backend, event, request.get("client_id")));
        });

        on(backend, "business/joinfreebizclass", request -> {
            JsonObject event = event(backend, request.get("event_id"));
            if (event == null || backend.customer(request) == null || !event.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                return refused("This class is no longer available.");
            }
            if (isPaid(event)) {
                return refused("This class needs payment.");
            }
            String reason = bookingRefusal(backend, event, request.get("client_id"));
            if (reason != null) {
                return refused(reason);
            }
            book(backend, request.get("client_id"), event.get("event_id").getAsString(), "Free");
            return Backend.message("You have joined " + event.get("title").getAsString() + ".");
        });

        on(backend, "clientreg/acceptinvitebooking", request -> {
            JsonObject booking = pendingInvite(backend, request);
            if (booking == null) {
                return refused("This invite is no longer open.");
            }
            if (isPaid(event(backend, booking.get("event_id").getAsString()))) {
                return refused("This invite needs payment.");
            }
            acceptInvite(backend, request.get("client_id"), booking.get("booking_id").getAsString(), "Free");
            return Backend.message("Invite accepted.");
        });

        on(backend, "clientreg/declineinvitebooking", request -> {
            JsonObject booking = pendingInvite(backend, request);
            if (booking == null) {
                return refused("This invite is no longer open.");
            }
            booking.addProperty("accept_status", "Declined");
            return Backend.message("Invite declined.");
        });

        on(backend, "clientreg/checkin", request -> {
            JsonObject booking = backend.find("class_bookings", "booking_id", request.get("booking_id"));
            if (booking == null || !booking.get("client_id").getAsString().equals(request.get("client_id"))
                    || !booking.get("accept_status").getAsString().equals("Accepted") || booking.get("is_cancelled").getAsString().equals("1")) {
                return refused("There is no confirmed booking to check in to.");
            }
            JsonObject event = event(backend, booking.get("event_id").getAsString());
            if (!start(backend, event).toLocalDate().equals(today(backend, event.get("trainer_id").getAsString()))) {
                return refused("Check-in opens on the day of the session.");
            }
            if (booking.get("checked_in").getAsBoolean()) {
                return refused("You are already checked in.");
            }
            booking.addProperty("checked_in", true);
            return Backend.message("You are checked in to " + event.get("title").getAsString() + ".");
        });
    }

    /** A 200 answer with success false and the reason as the "error" text the details screen shows. */
    private static Backend.Reply refused(String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", reason);
        return new Backend.Reply(200, body);
    }

    /** Registers the route so that payments taken since the last request are applied first. */
    private static void on(Backend backend, String route, Backend.Handler handler) {
        backend.on(route, request -> {
            applyPayments(backend);
            return handler.handle(request);
        });
    }

    /**
     * Books the classes and accepts the invites that BillingApi has taken payments for since the
     * last request (an invite payment names its booking_id); the count applied is kept in the data.
     */
    private static void applyPayments(Backend backend) {
        JsonArray payments = backend.data().getAsJsonArray("billing_event_payments");
        int applied = backend.data().has("class_payments_applied") ? backend.data().get("class_payments_applied").getAsInt() : 0;
        for (int i = applied; payments != null && i < payments.size(); i++) {
            JsonObject payment = payments.get(i).getAsJsonObject();
            JsonObject event = event(backend, payment.has("event_id") ? payment.get("event_id").getAsString() : "");
            String clientId = payment.get("client_id").getAsString();
            if (event != null && payment.has("booking_id")) {
                acceptInvite(backend, clientId, payment.get("booking_id").getAsString(), "Paid");
            } else if (event != null && clientBooking(backend, event, clientId) == null) {
                book(backend, clientId, event.get("event_id").getAsString(), "Paid");
            }
            backend.data().addProperty("class_payments_applied", i + 1);
        }
    }

    // ---- booking ----

    /** Books the customer onto the event (accepted at once) and returns the new booking. */
    static JsonObject book(Backend backend, String clientId, String eventId, String paidStatus) {
        JsonArray bookings = backend.data().getAsJsonArray("class_bookings");
        JsonObject booking = new JsonObject();
        booking.addProperty("booking_id", String.valueOf(7001 + bookings.size()));
        booking.addProperty("client_id", clientId);
        booking.addProperty("event_id", eventId);
        booking.addProperty("accept_status", "Accepted");
        booking.addProperty("is_cancelled", "0");
        booking.addProperty("invite", false);
        booking.addProperty("paid_status", paidStatus);
        booking.addProperty("checked_in", false);
        bookings.add(booking);
        return booking;
    }

    /** Accepts the customer's pending invite; false when there is no such invite. */
    static boolean acceptInvite(Backend backend, String clientId, String bookingId, String paidStatus) {
        JsonObject booking = backend.find("class_bookings", "booking_id", bookingId);
        if (booking == null || !booking.get("client_id").getAsString().equals(clientId)
                || !booking.get("invite").getAsBoolean() || !booking.get("accept_status").getAsString().equals("Pending")) {
            return false;
        }
        booking.addProperty("accept_status", "Accepted");
        booking.addProperty("paid_status", paidStatus);
        return true;
    }

    /** Why the customer can't book the event now, or null when they can. */
    static String bookingRefusal(Backend backend, JsonObject event, String clientId) {
        if (start(backend, event).isBefore(now(backend, event.get("trainer_id").getAsString()))) {
            return "This class has already started.";
        }
        for (JsonObject booking : activeBookings(backend, event)) {
            if (booking.get("client_id").getAsString().equals(clientId)) {
                return "You are already booked on this class.";
            }
        }
        if (activeBookings(backend, event).size() >= event.get("capacity").getAsInt()) {
            return "This class is full.";
        }
        return null;
    }

    static JsonObject event(Backend backend, String eventId) {
        return backend.find("class_events", "event_id", eventId);
    }

    static boolean isPaid(JsonObject event) {
        return Double.parseDouble(event.get("price").getAsString()) > 0 || Double.parseDouble(event.get("req_credits").getAsString()) > 0;
    }

    // ---- computing the answers ----

    private static ZoneId zone(Backend backend, String trainerId) {
        JsonObject business = backend.find("businesses", "biztrainer_id", trainerId);
        return ZoneId.of(business == null ? "Europe/London" : business.get("business_timezone").getAsString());
    }

    private static LocalDateTime now(Backend backend, String trainerId) {
        return LocalDateTime.now(zone(backend, trainerId));
    }

    private static LocalDate today(Backend backend, String trainerId) {
        return now(backend, trainerId).toLocalDate();
    }

    /** The event's start on the business's clock; a start relative to now stays within its day. */
    static LocalDateTime start(Backend backend, JsonObject event) {
        LocalDateTime now = now(backend, event.get("trainer_id").getAsString());
        LocalDate date = now.toLocalDate().plusDays(event.get("day").getAsInt());
        if (event.has("start_from_now_min")) {
            LocalDateTime start = now.withSecond(0).withNano(0).plusMinutes(event.get("start_from_now_min").getAsInt());
            LocalDateTime first = date.atStartOfDay(), last = date.atTime(23, 59);
            return start.isBefore(first) ? first : start.isAfter(last) ? last : start;
        }
        return date.atTime(LocalTime.parse(event.get("start").getAsString(), TIME));
    }

    private static List<JsonObject> bookings(Backend backend, String clientId, String trainerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("class_bookings")) {
            JsonObject booking = element.getAsJsonObject();
            JsonObject event = event(backend, booking.get("event_id").getAsString());
            if (booking.get("client_id").getAsString().equals(clientId) && event.get("trainer_id").getAsString().equals(trainerId)) {
                list.add(booking);
            }
        }
        list.sort(Comparator.comparing(booking -> start(backend, event(backend, booking.get("event_id").getAsString()))));
        return list;
    }

    /** Bookings that hold a place: not declined, not cancelled. */
    private static List<JsonObject> activeBookings(Backend backend, JsonObject event) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("class_bookings")) {
            JsonObject booking = element.getAsJsonObject();
            String status = booking.get("accept_status").getAsString();
            if (booking.get("event_id").getAsString().equals(event.get("event_id").getAsString())
                    && !status.equals("Declined") && !status.equals("Cancelled")) {
                list.add(booking);
            }
        }
        return list;
    }

    private static JsonObject clientBooking(Backend backend, JsonObject event, String clientId) {
        for (JsonObject booking : activeBookings(backend, event)) {
            if (booking.get("client_id").getAsString().equals(clientId)) {
                return booking;
            }
        }
        return null;
    }

    private static JsonObject pendingInvite(Backend backend, Backend.Request request) {
        JsonObject booking = backend.find("class_bookings", "booking_id", request.get("booking_id"));
        if (booking == null || !booking.get("client_id").getAsString().equals(request.get("client_id"))
                || !booking.get("invite").getAsBoolean() || !booking.get("accept_status").getAsString().equals("Pending")) {
            return null;
        }
        return booking;
    }

    private static JsonObject instructor(Backend backend, JsonObject event) {
        return backend.find("instructors", "id", event.get("instructor_id").getAsString());
    }

    /** The instructor names as the app reads them: a JSON array written into a string. */
    private static String instructorText(Backend backend, JsonObject event) {
        JsonArray names = new JsonArray();
        names.add(instructor(backend, event).get("name").getAsString());
        return names.toString();
    }

    /** "45 min", "1 hr" or "1 hr 30 min". */
    private static String duration(JsonObject event) {
        int minutes = event.get("duration_min").getAsInt();
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes % 60 == 0 ? minutes / 60 + " hr" : minutes / 60 + " hr " + minutes % 60 + " min";
    }

    private static JsonObject scheduleRow(Backend backend, JsonObject booking, JsonObject event) {
        JsonObject row = new JsonObject();
        row.addProperty("booking_id", booking.get("booking_id").getAsString());
        row.addProperty("event_id", event.get("event_id").getAsString());
        row.addProperty("resourceId", event.get("instructor_id").getAsString());
        row.addProperty("capacity", event.get("capacity").getAsString());
        row.addProperty("event_title", event.get("title").getAsString());
        row.addProperty("instructor", instructorText(backend, event));
        row.addProperty("is_cancelled", booking.get("is_cancelled").getAsString());
        row.addProperty("duration", duration(event));
        row.addProperty("accept_status", booking.get("accept_status").getAsString());
        row.addProperty("allow_cancel_booking", booking.get("accept_status").getAsString().equals("Cancelled") ? "0" : "1");
        return row;
    }

    private static JsonObject byDate(Map<String, JsonArray> rows) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : rows.entrySet()) {
            object.add(entry.getKey(), entry.getValue());
        }
        return object;
    }

    /** The business's events of one type, past ones included, as {date: [row, ...]}. */
    private static JsonObject eventsByDate(Backend backend, Backend.Request request, String type) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("class_events")) {
            JsonObject event = element.getAsJsonObject();
            if (event.get("type").getAsString().equals(type) && event.get("trainer_id").getAsString().equals(request.get("trainer_id"))) {
                events.add(event);
            }
        }
        events.sort(Comparator.comparing(event -> start(backend, event)));
        Map<String, JsonArray> rows = new TreeMap<>();
        for (JsonObject event : events) {
            LocalDateTime start = start(backend, event);
            JsonObject booking = clientBooking(backend, event, request.get("client_id"));
            JsonObject row = new JsonObject();
            row.addProperty("event_id", event.get("event_id").getAsString());
            row.addProperty("resourceId", event.get("instructor_id").getAsString());
            row.addProperty("capacity", event.get("capacity").getAsString());
            row.addProperty("price", event.get("price").getAsString());
            row.addProperty("event_title", event.get("title").getAsString());
            row.addProperty("description", event.get("description").getAsString());
            row.addProperty("event_location", event.get("location").getAsString());
            row.addProperty("session_type", event.get("session_type").getAsString());
            row.addProperty("what_we_supply", event.get("what_we_supply").getAsString());
            row.addProperty("things_to_bring", event.get("things_to_bring").getAsString());
            row.addProperty("payment_mandatory", isPaid(event) ? "Yes" : "No");
            row.addProperty("required_credits", event.get("req_credits").getAsString());
            row.addProperty("event_repeat", "No");
            row.addProperty("event_date", start.format(DATE));
            row.addProperty("event_enddate", start.format(DATE));
            row.addProperty("event_start_time", start.format(DateTimeFormatter.ofPattern("HH:mm")));
            row.addProperty("event_end_time", start.plusMinutes(event.get("duration_min").getAsInt()).format(DateTimeFormatter.ofPattern("HH:mm")));
            row.addProperty("type_color", event.get("type_color").getAsString());
            row.addProperty("instructor", instructorText(backend, event));
            row.addProperty("is_cancelled", "0");
            row.addProperty("start", start.format(TIME));
            row.addProperty("duration", duration(event));
            row.addProperty("booking_id", booking == null ? "" : booking.get("booking_id").getAsString());
            row.addProperty("class_booking_status", booking != null ? booking.get("accept_status").getAsString()
                    : activeBookings(backend, event).size() >= event.get("capacity").getAsInt() ? "Booking is closed" : "");
            row.addProperty("allow_cancel_booking", booking == null ? "0" : "1");
            rows.computeIfAbsent(start.format(DATE), key -> new JsonArray()).add(row);
        }
        return byDate(rows);
    }

    private static JsonObject classInfo(Backend backend, JsonObject event, String clientId) {
        LocalDateTime start = start(backend, event);
        JsonObject booking = clientBooking(backend, event, clientId);
        String trainerId = event.get("trainer_id").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("event_id", event.get("event_id").getAsString());
        info.addProperty("main_event_id", event.get("event_id").getAsString());
        info.addProperty("title", event.get("title").getAsString());
        info.addProperty("type", event.get("type").getAsString());
        info.addProperty("type_name", event.get("session_type").getAsString());
        info.addProperty("session_type", event.get("session_type").getAsString());
        info.addProperty("type_color", event.get("type_color").getAsString());
        info.addProperty("description", event.get("description").getAsString());
        info.addProperty("event_location", event.get("location").getAsString());
        info.addProperty("instructor", instructor(backend, event).get("name").getAsString());
        info.addProperty("instructor_id", event.get("instructor_id").getAsString());
        info.addProperty("event_date", start.format(DATE));
        info.addProperty("event_enddate", start.format(DATE));
        info.addProperty("event_booking_date", start.format(DATE));
        info.addProperty("start", start.format(TIME));
        info.addProperty("duration_hours", String.valueOf(event.get("duration_min").getAsInt() / 60));
        info.addProperty("duration_min", String.valueOf(event.get("duration_min").getAsInt() % 60));
        info.addProperty("timezone", zone(backend, trainerId).getId());
        info.addProperty("price", event.get("price").getAsString());
        info.addProperty("req_credits", event.get("req_credits").getAsString());
        info.addProperty("is_paid", isPaid(event) ? "1" : "0");
        info.addProperty("capacity", event.get("capacity").getAsString());
        info.addProperty("attendees", String.valueOf(activeBookings(backend, event).size()));
        info.addProperty("isAllowedBooking", bookingRefusal(backend, event, clientId) == null ? "Yes" : "No");
        info.addProperty("checkin_status", booking != null && booking.get("checked_in").getAsBoolean() ? "1" : "0");
        info.addProperty("what_we_supply", event.get("what_we_supply").getAsString());
        info.addProperty("things_to_bring", event.get("things_to_bring").getAsString());
        info.add("vaildCreditsList", BillingApi.validCredits(backend, clientId, trainerId));
        info.addProperty("status", "Active");
        info.addProperty("is_delete", "0");
        return info;
    }
}
