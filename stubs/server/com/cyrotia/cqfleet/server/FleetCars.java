package com.cyrotia.cqfleet.server;

import com.cyrotia.cqfleet.server.FleetServer.Api;
import com.cyrotia.cqfleet.server.FleetServer.Fail;
import com.cyrotia.cqfleet.server.FleetServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.cyrotia.cqfleet.server.FleetServer.empty;
import static com.cyrotia.cqfleet.server.FleetServer.obj;
import static com.cyrotia.cqfleet.server.FleetServer.str;

/**
 * The fleet half of the stand-in backend (see FleetServer for the envelope): organisations, cars,
 * their positions and tracks, trips, the car model catalogue, adding and binding cars. Callers hold
 * the FleetServer lock.
 */
class FleetCars {
    private static final int PAGE_POINTS = 50, PAGE_TRIPS = 3;
    private static final String[] ACC_DES = {"熄火", "行驶中", "无网络", "离线"};
    private static final String[] STATIC_FIELDS = {"TEN_THOUSAND", "NOT_DEF_CAR", "DEF_CAR", "DEFAULT_VALUE", "NOT_TEMP_CAR", "TEMP_CAR"};

    /** A track point, serialized as the app's GpsLatLng; kmh and km stay on the server. */
    static class Pt {
        double latitude, longitude, direction;
        long sysTime;
        transient double kmh, km;
    }

    /** A trip: finite ones hold their points; a live one loops over its waypoints until now. */
    static class Trip {
        String id, car;
        boolean live, stay;
        long on, off;
        List<Pt> pts = new ArrayList<>();
        JsonObject seed;
    }

    static class Car {
        final JsonObject info;
        int acc, task;
        double lat, lng, direction;
        JsonObject status;

        Car(JsonObject o) {
            acc = num(o.remove("acc"));
            task = num(o.remove("task"));
            lat = dbl(o.remove("lat"));
            lng = dbl(o.remove("lng"));
            direction = dbl(o.remove("direction"));
            JsonElement s = o.remove("status");
            status = s == null ? new JsonObject() : s.getAsJsonObject();
            info = o;
        }

        String id() { return str(info, "carId"); }
        String org() { return str(info, "orgId"); }
        String plate() { String p = str(info, "lisence"); return p == null ? "" : p; }
        String shownPlate() { return plate().isEmpty() ? "新车未上牌" + id() : plate(); }
    }

    private final FleetServer server;
    private final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Trip> trips = new ArrayList<>();
    private JsonArray depts, places, brands;
    private JsonObject dicts;
    private int nextCarId;

    FleetCars(FleetServer server) {
        this.server = server;
    }

    void register(Map<String, Api> api) {
        api.put("/org/orgTreeView", this::orgTree);
        api.put("/cars/newstatus", this::newStatus);
        api.put("/cars/singleCar", this::singleCar);
        api.put("/cars/cardCarStatus", this::cardStatus);
        api.put("/position/carLst", r -> {
            JsonArray a = new JsonArray();
            for (Car c : carsOf(r)) a.add(c.info);
            return a;
        });
        api.put("/position/carDynamic", this::carDynamic);
        api.put("/position/tracePcList", this::traceList);
        api.put("/position/traceDetailPc", this::traceDetail);
        api.put("/car/carModelInfo", this::carModelInfo);
        api.put("/car/addCar", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("carId", add(r, false).id());
            return o;
        });
        api.put("/fleetCar/vaildCar", r -> { validate(r.p, false); return new JsonObject(); });
        api.put("/fleetCar/carFleetAdd", r -> {
            JsonArray a = new JsonArray();
            a.add(add(r, true).info);
            JsonObject o = new JsonObject();
            o.add("repCarDtos", a);
            return o;
        });
        api.put("/fleetCar/carInfo", r -> car(r, r.s("carId")).info);
        api.put("/fleetCar/bind", r -> {
            bind(car(r, r.s("carId")), r.s("din"), r.s("sn"));
            return new JsonObject();
        });
        api.put("/fleetCar/carDictApp", r -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : dicts.entrySet()) {
                JsonArray a = new JsonArray();
                for (JsonElement d : e.getValue().getAsJsonArray()) {
                    JsonObject item = new JsonObject();
                    item.add("dicName", d.getAsJsonArray().get(0));
                    item.add("dicValue", d.getAsJsonArray().get(1));
                    a.add(item);
                }
                o.add(e.getKey(), a);
            }
            return o;
        });
        api.put("/fleetCar/carDptUserArrs", this::deptsAndUsers);
    }

    void load(JsonObject seed, long now) {
        orgs.clear();
        cars.clear();
        trips.clear();
        nextCarId = 2001;
        for (JsonElement e : seed.getAsJsonArray("orgs")) orgs.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        depts = seed.getAsJsonArray("depts");
        places = seed.getAsJsonArray("places");
        brands = seed.getAsJsonArray("brands");
        dicts = seed.getAsJsonObject("dicts");
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            Car c = new Car(e.getAsJsonObject());
            describe(c.info);
            cars.put(c.id(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("trips")) {
            JsonObject o = e.getAsJsonObject();
            Trip t = new Trip();
            t.id = str(o, "id");
            t.car = str(o, "car");
            t.seed = o;
            t.live = o.has("live");
            if (t.live) {
                t.on = now - o.get("ago").getAsLong() * 60_000L;
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(now);
                String[] at = str(o, "at").split(":");
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(at[1]));
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.add(Calendar.DAY_OF_MONTH, o.get("day").getAsInt());
                t.on = cal.getTimeInMillis();
                t.pts = walk(t, Long.MAX_VALUE);
                t.off = last(t.pts).sysTime;
            }
            trips.add(t);
        }
        // A parked car with a seeded position and no trip gets a one-point "stay" trace there.
        for (Car c : cars.values()) {
            if (c.lat == 0 || current(c, now) != null) continue;
            Trip t = new Trip();
            t.id = "P" + c.id();
            t.car = c.id();
            t.stay = true;
            t.on = t.off = now - 3_600_000L;
            t.pts.add(pt(c.lat, c.lng, t.on, c.direction, 0, 0));
            trips.add(t);
        }
    }

    /**
     * A driving car that stops ends its live trip now; a car that starts driving begins a new live
     * trip (a new trace) from where it stands along the way of its seeded live trip.
     */
    void setAcc(String carId, int acc, long now) {
        Car c = cars.get(carId);
        Trip way = null;
        for (Trip t : new ArrayList<>(trips)) {
            if (!t.car.equals(carId) || t.seed == null || !t.seed.has("live")) continue;
            way = t;
            if (t.live && c.acc == 1 && acc != 1) {
                t.pts = walk(t, now);
                t.off = last(t.pts).sysTime;
                t.live = false;
            }
        }
        if (way != null && c.acc != 1 && acc == 1) {
            Trip t = new Trip();
            t.id = str(way.seed, "id") + "-" + trips.size();
            t.car = carId;
            t.seed = way.seed.deepCopy();
            Pt at = position(c, now);
            if (at != null) {
                JsonArray start = new JsonArray();
                start.add(at.latitude);
                start.add(at.longitude);
                t.seed.getAsJsonArray("way").set(0, start);
            }
            t.live = true;
            t.on = now;
            trips.add(t);
        }
        c.acc = acc;
    }

    List<JsonObject> carInfos() {
        List<JsonObject> out = new ArrayList<>();
        for (Car c : cars.values()) out.add(c.info.deepCopy());
        return out;
    }

    // ---- organisations ----

    /** The organisation and all below it, in seed order. */
    private List<String> subtree(String orgId) {
        List<String> out = new ArrayList<>();
        out.add(orgId);
        for (int i = 0; i < out.size(); i++) {
            for (JsonObject o : orgs.values()) {
                if (out.get(i).equals(str(o, "parent"))) out.add(str(o, "id"));
            }
        }
        return out;
    }

    /** The organisations a request covers: its orgId (default the user's) and below, within the user's. */
    private List<String> scope(Req r) {
        String orgId = empty(r.s("orgId")) ? r.user.orgId() : r.s("orgId");
        if (!orgs.containsKey(orgId)) throw new Fail(1002, "机构不存在");
        if (!subtree(r.user.orgId()).contains(orgId)) throw new Fail(403, "无权访问该机构");
        return subtree(orgId);
    }

    private List<Car> carsOf(Req r) {
        List<String> scope = scope(r);
        List<Car> out = new ArrayList<>();
        for (Car c : cars.values()) {
            if (scope.contains(c.org())) out.add(c);
        }
        return out;
    }

    private Car car(Req r, String carId) {
        Car c = carId == null ? null : cars.get(carId);
        if (c == null || !subtree(r.user.orgId()).contains(c.org())) throw new Fail(1002, "车辆不存在");
        return c;
    }

    private String fullName(String orgId) {
        JsonObject o = orgs.get(orgId);
        String parent = str(o, "parent");
        return (parent == null ? "" : fullName(parent) + "/") + str(o, "title");
    }

    private Object orgTree(Req r) {
        JsonArray flat = new JsonArray(), tree = new JsonArray();
        for (String id : subtree(r.user.orgId())) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", str(orgs.get(id), "title"));
            o.addProperty("orgFullName", fullName(id));
            flat.add(o);
        }
        tree.add(node(r.user.orgId(), 0));
        JsonObject res = new JsonObject();
        res.add("orgTreeDto", tree);
        res.add("orgArrsDto", flat);
        return res;
    }

    private JsonObject node(String id, int depth) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("title", str(orgs.get(id), "title"));
        n.addProperty("expand", depth == 0);
        n.addProperty("disabled", false);
        JsonArray children = new JsonArray();
        for (JsonObject o : orgs.values()) {
            if (id.equals(str(o, "parent"))) children.add(node(str(o, "id"), depth + 1));
        }
        n.add("children", children);
        return n;
    }

    private Object deptsAndUsers(Req r) {
        List<String> scope = subtree(r.user.orgId());
        JsonArray dpts = new JsonArray(), users = new JsonArray();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : depts) {
            JsonObject d = e.getAsJsonObject();
            names.put(str(d, "dptId"), str(d, "dptName"));
            if (!scope.contains(str(d, "orgId"))) continue;
            JsonObject o = new JsonObject();
            o.add("dptId", d.get("dptId"));
            o.add("dptName", d.get("dptName"));
            dpts.add(o);
        }
        for (FleetServer.User u : server.users.values()) {
            if (!scope.contains(u.orgId())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id());
            o.addProperty("userNickName", str(u.usr, "userNickName"));
            o.addProperty("dptId", str(u.usr, "dptId"));
            o.addProperty("dptName", names.get(str(u.usr, "dptId")));
            o.addProperty("headImg", str(u.usr, "userIcon"));
            users.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("userList", users);
        res.add("dptList", dpts);
        return res;
    }

    // ---- positions ----

    /** The car's trace now: its live trip while driving, else its latest finished trip or stay. */
    private Trip current(Car c, long now) {
        Trip best = null;
        for (Trip t : trips) {
            if (!t.car.equals(c.id())) continue;
            if (t.live) {
                if (c.acc == 1) return t;
            } else if (t.off <= now && (best == null || t.on > best.on)) {
                best = t;
            }
        }
        return best;
    }

    private List<Pt> points(Trip t, long now) {
        return t.live ? walk(t, now) : t.pts;
    }

    /** The car's last known point, or null without one. */
    private Pt position(Car c, long now) {
        Trip t = current(c, now);
        return t == null ? null : last(points(t, now));
    }

    private Object newStatus(Req r) {
        long now = server.now();
        JsonArray list = new JsonArray();
        int driving = 0;
        for (Car c : carsOf(r)) {
            Pt p = position(c, now);
            JsonObject o = new JsonObject();
            o.addProperty("din", str(c.info, "din"));
            o.addProperty("carId", c.id());
            o.addProperty("lincese", c.shownPlate());
            o.addProperty("picPath", str(c.info, "iconPath"));
            o.addProperty("lat", p == null ? 0 : p.latitude);
            o.addProperty("lnt", p == null ? 0 : p.longitude);
            o.addProperty("direction", p == null ? 0 : p.direction);
            o.addProperty("acc", c.acc);
            o.addProperty("carType", str(c.info, "carFamily"));
            o.addProperty("time", p == null ? "" : time(p.sysTime, "yyyy-MM-dd HH:mm:ss"));
            list.add(o);
            if (c.acc == 1) driving++;
        }
        JsonObject res = new JsonObject();
        res.add("cars", list);
        res.addProperty("carNum", String.valueOf(list.size()));
        res.addProperty("drvCar", String.valueOf(driving));
        return res;
    }

    private Object singleCar(Req r) {
        Car c = car(r, r.s("carId"));
        String lat = r.s("latitude"), lng = r.s("longitude");
        Pt p = position(c, server.now());
        double la = !empty(lat) ? Double.parseDouble(lat) : p == null ? 0 : p.latitude;
        double lo = !empty(lng) ? Double.parseDouble(lng) : p == null ? 0 : p.longitude;
        JsonObject res = new JsonObject();
        res.addProperty("position", la == 0 || lo == 0 ? "暂无位置信息" : address(la, lo));
        res.addProperty("task", c.task);
        return res;
    }

    private Object cardStatus(Req r) {
        JsonArray list = new JsonArray();
        long now = server.now();
        for (Car c : carsOf(r)) {
            JsonObject o = c.status.deepCopy();
            o.addProperty("carId", c.id());
            o.addProperty("din", str(c.info, "din"));
            o.addProperty("lisence", c.shownPlate());
            o.addProperty("iconPath", str(c.info, "iconPath"));
            o.addProperty("carType", str(c.info, "carFamily"));
            o.addProperty("accStatus", c.acc);
            Long reg = c.info.has("registerTime") ? c.info.get("registerTime").getAsLong() : null;
            o.addProperty("carAge", reg == null ? "" : Math.max(0, (now - reg) / (365L * 86_400_000L)) + "年");
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("cardCarStatusDtoList", list);
        return res;
    }

    /** Points of the car's current trace after the cursor in params, 50 at most, and a new cursor. */
    private Object carDynamic(Req r) {
        long now = server.now();
        Car c = car(r, r.s("carId"));
        Trip t = current(c, now);
        List<Pt> all = t == null ? new ArrayList<Pt>() : points(t, now);
        JsonObject params = r.o("params");
        Long cursor = params != null && t != null && t.id.equals(str(params, "did")) && str(params, "offsetTime") != null
                ? params.get("offsetTime").getAsLong() : null;
        List<Pt> page = after(all, cursor);
        if (!page.isEmpty()) cursor = last(page).sysTime;
        Pt end = last(all);
        double km = end == null ? 0 : end.km;
        long ms = end == null ? 0 : end.sysTime - t.on;
        String speed = Math.round(c.acc == 1 && end != null ? end.kmh : 0) + "km/h";

        JsonObject next = new JsonObject();
        next.addProperty("did", t == null ? null : t.id);
        next.addProperty("durationTotal", duration(ms));
        next.addProperty("distance", km(km));
        next.addProperty("startTime", t == null ? null : t.on);
        next.addProperty("endTime", end == null ? null : end.sysTime);
        next.addProperty("initOnTime", t == null ? null : t.on);
        next.addProperty("initOnMile", 0);
        next.addProperty("carSpeed", speed);
        next.addProperty("oldAcc", c.acc);
        next.addProperty("offsetTime", cursor);

        JsonObject res = new JsonObject();
        res.addProperty("carId", c.id());
        res.add("params", next);
        res.addProperty("license", c.shownPlate());
        res.addProperty("acc", c.acc);
        res.addProperty("gpsTime", end == null ? "" : time(end.sysTime, "yyyy-MM-dd HH:mm:ss"));
        res.addProperty("distance", km(km));
        res.addProperty("durationTotal", duration(ms));
        res.addProperty("carSpeed", speed);
        res.addProperty("carType", str(c.info, "carFamily"));
        res.addProperty("picPath", str(c.info, "iconPath"));
        res.addProperty("gpsStronger", c.acc == 3 ? 0 : c.acc == 2 ? 1 : 3);
        res.addProperty("accDes", ACC_DES[c.acc]);
        res.add("gpsInfos", FleetServer.GSON.toJsonTree(page));
        res.addProperty("task", c.task);
        res.addProperty("traceId", t == null ? "" : t.id);
        return res;
    }

    // ---- trips ----

    /** The car's finished trips, newest first, PAGE_TRIPS at a time before the cursor, grouped by day. */
    private Object traceList(Req r) {
        long now = server.now();
        Car c = car(r, r.s("carId"));
        List<Trip> done = new ArrayList<>();
        for (Trip t : trips) {
            if (t.car.equals(c.id()) && !t.live && !t.stay && t.off <= now) done.add(t);
        }
        Collections.sort(done, new Comparator<Trip>() {
            public int compare(Trip a, Trip b) { return Long.compare(b.on, a.on); }
        });
        String cursor = r.s("offSetTime");
        long before = empty(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        double monthKm = 0, monthHours = 0;
        int taken = 0;
        for (Trip t : done) {
            if (t.on >= now - 30 * 86_400_000L) {
                monthKm += last(t.pts).km;
                monthHours += (t.off - t.on) / 3_600_000.0;
            }
            if (t.on >= before || taken == PAGE_TRIPS) continue;
            taken++;
            cursor = String.valueOf(t.on);
            String day = time(t.on, "yyyy-MM-dd");
            JsonObject group = days.get(day);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("day", day);
                group.addProperty("week", week(t.on));
                group.add("traceDtos", new JsonArray());
                days.put(day, group);
            }
            group.getAsJsonArray("traceDtos").add(summary(t, now));
        }
        JsonObject params = new JsonObject();
        params.addProperty("carId", c.id());
        params.addProperty("offSetTime", cursor);
        JsonObject res = new JsonObject();
        res.addProperty("monthDistance", Math.round(monthKm * 10) / 10.0);
        res.addProperty("monthDuration", Math.round(monthHours * 10) / 10.0);
        res.add("params", params);
        res.add("resTraceDtoByDays", FleetServer.GSON.toJsonTree(new ArrayList<>(days.values())));
        return res;
    }

    /** A trip's points in pages of 50 after offSetTime, the alarms on that page, and its statistics. */
    private Object traceDetail(Req r) {
        long now = server.now();
        Car c = car(r, r.s("carId"));
        Trip trip = null;
        for (Trip t : trips) {
            if (t.car.equals(c.id()) && (t.id.equals(r.s("did")) || r.l("startTime") != null && t.on == r.l("startTime"))) trip = t;
        }
        if (trip == null) throw new Fail(1002, "轨迹不存在");
        List<Pt> all = points(trip, now);
        Long cursor = r.l("offSetTime");
        List<Pt> page = after(all, cursor);
        JsonArray alarms = new JsonArray();
        JsonArray seeded = trip.seed == null || !trip.seed.has("alarms") ? new JsonArray() : trip.seed.getAsJsonArray("alarms");
        for (JsonElement e : seeded) {
            JsonArray a = e.getAsJsonArray();
            Pt p = all.get((int) Math.round(a.get(0).getAsDouble() * (all.size() - 1)));
            if (page.isEmpty() || p.sysTime < page.get(0).sysTime || p.sysTime > last(page).sysTime) continue;
            JsonObject o = new JsonObject();
            o.add("alarmId", a.get(1));
            o.add("alarmName", a.get(2));
            o.addProperty("alarmTime", time(p.sysTime, "HH:mm:ss"));
            o.add("alarmDes", a.get(3));
            o.addProperty("latitude", p.latitude);
            o.addProperty("longitude", p.longitude);
            alarms.add(o);
        }
        JsonObject params = new JsonObject();
        params.addProperty("carId", c.id());
        params.addProperty("did", trip.id);
        params.addProperty("startTime", trip.on);
        params.addProperty("endTime", trip.live ? now : trip.off);
        params.addProperty("offSetTime", page.isEmpty() ? cursor : Long.valueOf(last(page).sysTime));
        JsonObject res = new JsonObject();
        res.add("alarmDtos", alarms);
        res.add("gpsDtos", FleetServer.GSON.toJsonTree(page));
        res.add("traceDetailInfo", summary(trip, now));
        res.add("params", params);
        return res;
    }

    /** A trip as the app's TraceShowDetailEntity. */
    private JsonObject summary(Trip t, long now) {
        List<Pt> pts = points(t, now);
        Pt first = pts.get(0), end = last(pts);
        long ms = end.sysTime - t.on;
        double maxKmh = 0;
        for (Pt p : pts) maxKmh = Math.max(maxKmh, p.kmh);
        boolean addr = t.seed == null || !t.seed.has("noAddr");
        JsonObject o = new JsonObject();
        o.addProperty("did", t.id);
        o.addProperty("accOnTime", t.on);
        o.addProperty("accOffTime", end.sysTime);
        o.addProperty("day", time(t.on, "yyyy-MM-dd"));
        o.addProperty("week", week(t.on));
        o.addProperty("time", time(t.on, "HH:mm") + "-" + time(end.sysTime, "HH:mm"));
        o.addProperty("distance", km(end.km));
        o.addProperty("durationTotal", duration(ms));
        o.addProperty("speedAverage", (ms == 0 ? 0 : Math.round(end.km / (ms / 3_600_000.0))) + "km/h");
        o.addProperty("speedMaximum", Math.round(maxKmh) + "km/h");
        o.addProperty("fuelConsum", String.format("%.1fL", end.km * 0.08));
        o.addProperty("startAddr", addr ? address(first.latitude, first.longitude) : "");
        o.addProperty("endAddr", addr ? address(end.latitude, end.longitude) : "");
        o.addProperty("startLatitude", first.latitude);
        o.addProperty("startLongitude", first.longitude);
        o.addProperty("endLatitude", end.latitude);
        o.addProperty("endLongitude", end.longitude);
        return o;
    }

    /**
     * The trip's points from its start until `until`, one every `step` seconds, moving along the
     * waypoints at a speed that varies around `kmh`; a live trip loops back to its first waypoint.
     */
    private static List<Pt> walk(Trip t, long until) {
        JsonObject o = t.seed;
        JsonArray way = o.getAsJsonArray("way");
        int step = o.get("step").getAsInt(), n = way.size(), segments = t.live ? n : n - 1;
        double kmh = o.get("kmh").getAsDouble();
        List<Pt> out = new ArrayList<>();
        int seg = 0;
        double along = 0, total = 0;
        for (int i = 0; ; i++) {
            long time = t.on + i * step * 1000L;
            if (time > until) break;
            double v = i == 0 ? 0 : kmh * (0.7 + 0.6 * Math.abs(Math.sin(i * 0.7)));
            along += v * step / 3600;
            total += v * step / 3600;
            double len;
            while (seg < segments && along > (len = dist(way.get(seg), way.get((seg + 1) % n)))) {
                along -= len;
                seg = t.live ? (seg + 1) % segments : seg + 1;
            }
            if (seg == segments) {
                JsonArray e = way.get(n - 1).getAsJsonArray();
                total -= along;
                out.add(pt(e.get(0).getAsDouble(), e.get(1).getAsDouble(), time, last(out).direction, v, total));
                break;
            }
            JsonArray a = way.get(seg).getAsJsonArray(), b = way.get((seg + 1) % n).getAsJsonArray();
            double f = along / dist(a, b);
            double lat = a.get(0).getAsDouble(), lng = a.get(1).getAsDouble();
            double lat2 = b.get(0).getAsDouble(), lng2 = b.get(1).getAsDouble();
            double dir = (Math.toDegrees(Math.atan2((lng2 - lng) * Math.cos(Math.toRadians(lat)), lat2 - lat)) + 360) % 360;
            out.add(pt(lat + (lat2 - lat) * f, lng + (lng2 - lng) * f, time, Math.round(dir), v, total));
        }
        return out;
    }

    private static Pt pt(double lat, double lng, long time, double dir, double kmh, double km) {
        Pt p = new Pt();
        p.latitude = Math.round(lat * 1e6) / 1e6;
        p.longitude = Math.round(lng * 1e6) / 1e6;
        p.sysTime = time;
        p.direction = dir;
        p.kmh = kmh;
        p.km = km;
        return p;
    }

    private static List<Pt> after(List<Pt> all, Long cursor) {
        List<Pt> page = new ArrayList<>();
        for (Pt p : all) {
            if ((cursor == null || p.sysTime > cursor) && page.size() < PAGE_POINTS) page.add(p);
        }
        return page;
    }

    private static <T> T last(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Great-circle distance in km between two [lat, lng] points. */
    private static double dist(JsonElement a, JsonElement b) {
        JsonArray p = a.getAsJsonArray(), q = b.getAsJsonArray();
        return dist(p.get(0).getAsDouble(), p.get(1).getAsDouble(), q.get(0).getAsDouble(), q.get(1).getAsDouble());
    }

    private static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The nearest seeded place; "附近" when it is more than 300 m away. */
    private String address(double lat, double lng) {
        String best = "";
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonArray p = e.getAsJsonArray();
            double d = dist(lat, lng, p.get(1).getAsDouble(), p.get(2).getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = p.get(0).getAsString();
            }
        }
        return bestKm > 0.3 ? best + "附近" : best;
    }

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static String week(long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        return "星期" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static String km(double km) {
        return String.format("%.1fkm", km);
    }

    private static String duration(long ms) {
        long min = ms / 60_000L;
        return min >= 60 ? min / 60 + "小时" + min % 60 + "分钟" : min + "分钟";
    }

    // ---- catalogue, adding and binding ----

    /** Brands by letter; with `brand` its series by maker; with `family` that series' models. */
    private Object carModelInfo(Req r) {
        String brand = r.s("brand"), family = r.s("family");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        List<JsonObject> sortedBrands = new ArrayList<>();
        for (JsonElement e : brands) sortedBrands.add(e.getAsJsonObject());
        Collections.sort(sortedBrands, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return str(a, "letter").compareTo(str(b, "letter")); }
        });
        for (JsonObject b : sortedBrands) {
            if (empty(brand) && empty(family)) {
                group(groups, str(b, "letter")).add(row(str(b, "code"), str(b, "name"), null, null));
                continue;
            }
            for (JsonElement se : b.getAsJsonArray("series")) {
                JsonObject s = se.getAsJsonObject();
                JsonArray models = s.getAsJsonArray("models");
                if (!empty(brand) && brand.equals(str(b, "code"))) {
                    JsonArray m = models.size() == 0 ? null : models.get(0).getAsJsonArray();
                    group(groups, str(s, "cat")).add(row(str(s, "code"), str(s, "name"), m == null ? null : m.get(0).getAsString(), m == null ? null : m.get(2).getAsString()));
                } else if (!empty(family) && family.equals(str(s, "code"))) {
                    // a series without models yet answers with its entry and an empty list
                    JsonArray lst = group(groups, str(s, "name"));
                    for (JsonElement me : models) {
                        JsonArray m = me.getAsJsonArray();
                        lst.add(row(m.get(0).getAsString(), m.get(1).getAsString(), m.get(0).getAsString(), m.get(2).getAsString()));
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("cat", g.getKey());
            o.add("lst", g.getValue());
            out.add(o);
        }
        return out;
    }

    private static JsonArray group(Map<String, JsonArray> groups, String cat) {
        JsonArray a = groups.get(cat);
        if (a == null) groups.put(cat, a = new JsonArray());
        return a;
    }

    /** A CarTypeEntity row: type 0 (101 is the app's own header row). */
    private static JsonObject row(String code, String name, String keyId, String gasNo) {
        JsonObject o = new JsonObject();
        o.addProperty("type", 0);
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("keyId", keyId);
        o.addProperty("gasNo", gasNo);
        return o;
    }

    /** Fills the names the app shows from the catalogue entry of modelId: "brand|series|model", fuel. */
    private boolean describe(JsonObject info) {
        int modelId = num(info.get("modelId")) != 0 ? num(info.get("modelId")) : num(info.get("carModelId"));
        for (JsonElement be : brands) {
            for (JsonElement se : be.getAsJsonObject().getAsJsonArray("series")) {
                for (JsonElement me : se.getAsJsonObject().getAsJsonArray("models")) {
                    JsonArray m = me.getAsJsonArray();
                    if (m.get(0).getAsInt() != modelId) continue;
                    String series = str(se.getAsJsonObject(), "name");
                    info.addProperty("modelId", modelId);
                    info.addProperty("carModelId", modelId);
                    info.addProperty("carBrand", str(be.getAsJsonObject(), "name"));
                    info.addProperty("carFamily", series);
                    info.addProperty("modelName", m.get(1).getAsString());
                    info.addProperty("carModelName", str(be.getAsJsonObject(), "name") + "|" + series + "|" + m.get(1).getAsString());
                    if (!info.has("gasNo")) info.add("gasNo", m.get(2));
                    int gas = info.get("gasNo").getAsInt();
                    info.addProperty("gasName", gas == 0 ? "0号柴油" : gas + "号汽油");
                    info.addProperty("orgName", orgs.containsKey(str(info, "orgId")) ? str(orgs.get(str(info, "orgId")), "title") : null);
                    info.addProperty("bindStatus", empty(str(info, "din")) ? 0 : 1);
                    return true;
                }
            }
        }
        return false;
    }

    /** The checks of the add-car form, in its order and with its texts; and a plate not yet in the fleet. */
    private void validate(JsonObject p, boolean withDevice) {
        String plate = str(p, "lisence");
        JsonObject realCar = obj(p, "realCar");
        if (num(p.get("isTmpPlate")) != 1 && empty(plate)) throw new Fail(1001, "车牌号码不能为空");
        if (p.get("licenseColor") == null || num(p.get("licenseColor")) == -1) throw new Fail(1001, "车牌颜色不能为空");
        if (num(p.get("modelId")) == 0 && num(p.get("carModelId")) == 0) throw new Fail(1001, "请输入品牌型号");
        if (p.get("gasNo") == null || num(p.get("gasNo")) == -1) throw new Fail(1001, "燃油编号不能为空");
        if (p.get("totalMile") == null || num(p.get("totalMile")) == -1) throw new Fail(1001, "车辆仪表里程不能为空");
        if (empty(str(realCar, "vin")) && empty(str(p, "vin"))) throw new Fail(1001, "VIN码不能为空");
        if (!describe(p.deepCopy())) throw new Fail(1001, "品牌型号不存在");
        if (withDevice && empty(str(p, "din"))) throw new Fail(1001, "设备ID不能为空");
        if (withDevice && empty(str(p, "sn"))) throw new Fail(1001, "设备SN不能为空");
        for (Car c : cars.values()) {
            if (!empty(plate) && c.plate().equalsIgnoreCase(plate.trim())) throw new Fail(1003, "该车牌已存在");
        }
    }

    /** Stores a new car in the user's organisation (bound to its device when withDevice). */
    private Car add(Req r, boolean withDevice) {
        validate(r.p, withDevice);
        JsonObject info = r.p.deepCopy();
        for (String f : STATIC_FIELDS) info.remove(f);
        String din = str(info, "din"), sn = str(info, "sn");
        info.remove("din");
        info.remove("sn");
        JsonObject realCar = obj(info, "realCar");
        info.addProperty("carId", String.valueOf(nextCarId++));
        info.addProperty("orgId", r.user.orgId());
        info.addProperty("lisence", empty(str(info, "lisence")) ? "" : str(info, "lisence").trim().toUpperCase());
        if (empty(str(info, "vin"))) info.addProperty("vin", str(realCar, "vin"));
        if (!info.has("registerTime") && realCar != null && realCar.has("registerTime")) info.add("registerTime", realCar.get("registerTime"));
        if (!info.has("firstMile")) info.add("firstMile", info.get("totalMile"));
        describe(info);
        Car c = new Car(info);
        c.acc = 3;
        if (withDevice) bind(c, din, sn);
        cars.put(c.id(), c);
        return c;
    }

    private void bind(Car car, String din, String sn) {
        if (empty(din)) throw new Fail(1001, "设备ID不能为空");
        if (empty(sn)) throw new Fail(1001, "设备SN不能为空");
        for (Car c : cars.values()) {
            if (c != car && din.trim().equals(str(c.info, "din"))) throw new Fail(1003, "该设备已绑定其他车辆");
        }
        car.info.addProperty("din", din.trim());
        car.info.addProperty("sn", sn.trim());
        car.info.addProperty("bindStatus", 1);
    }

    private static int num(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    private static double dbl(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
