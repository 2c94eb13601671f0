/*
 * Part of the backend stand-in (see BackendServer): the payment endpoints. The packages, their
 * durations, gateways and the tax rate come from data/packages.json; an order's QR code (a PNG made
 * with zxing) is served at its qrlink. This is billing, so it takes
 * no money: an order stays unpaid, and a store receipt unverified, until a test's own call
 * markPaid(id); coupons and vouchers exist only once a test's own call adds them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class PaymentApi {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final JsonObject CATALOGUE = BackendServer.data("packages.json").getAsJsonObject();

    /** An order waiting for its payment: who ordered which package, at what price. */
    private static class Order {
        final JsonObject user;
        final int packageId;
        final String gateway;

        Order(JsonObject user, int packageId, String gateway) {
            this.user = user;
            this.packageId = packageId;
            this.gateway = gateway;
        }
    }

    private static final AtomicLong ORDER_NUMBERS = new AtomicLong(1000);
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> COUPONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> VOUCHERS = new ConcurrentHashMap<>();
    private static final Map<String, JsonArray> RECEIPTS = new ConcurrentHashMap<>();

    /** Test hook: the payment of this order (or store transaction) has arrived; an order's package becomes active. */
    public static void markPaid(String id) {
        PAID.add(id);
        Order order = ORDERS.get(id);
        if (order != null) {
            activate(order.user, order.packageId, order.gateway, false);
        }
    }

    /** Test hook: the id of the order made last. */
    public static String lastOrderId() {
        return "ORD" + ORDER_NUMBERS.get();
    }

    /** Test hook: a coupon taking this percentage off the price. */
    public static void addCoupon(String code, int percent) {
        COUPONS.put(code, percent);
    }

    /** Test hook: a one-time voucher that activates this package. */
    public static void addVoucher(String code, int packageId) {
        VOUCHERS.put(code, packageId);
    }

    static boolean isPaid(String id) {
        return id != null && PAID.contains(id);
    }

    static void register(BackendServer server) {
        server.route("payment/packages", call -> packages(call.user(), null, false));
        server.route("payment/packages/upgrade", call -> {
            JsonObject user = call.requireUser();
            return packages(user, currentPackage(user), "true".equals(call.param("upgrade")));
        });
        server.route("payment/packages/active", call -> activePackages(call.requireUser()));
        server.route("payment/order/summary", call -> {
            call.requireUser();
            return summary(call);
        });
        server.route("payment/order", call -> {
            JsonObject user = call.requireUser();
            JsonObject summary = summary(call);
            String orderId = "ORD" + ORDER_NUMBERS.incrementAndGet();
            ORDERS.put(orderId, new Order(user, packageId(call), call.required("gateway")));
            JsonObject target = new JsonObject();
            target.addProperty("razorpayOrderId", "rzp_" + orderId);
            target.addProperty("amount", summary.getAsJsonObject("taxInfo").get("totalTxnAmount").getAsString());
            target.addProperty("currency", summary.get("currency").getAsString());
            target.addProperty("qrlink", server.getBaseUrl() + "payment/qr/" + orderId);
            target.addProperty("msg1", "Scan the code to pay " + summary.get("finalTxnAmount").getAsString());
            JsonObject response = new JsonObject();
            response.addProperty("orderId", orderId);
            response.addProperty("captureCall", false);
            response.add("targetParams", target);
            return response;
        });
        server.files("payment/qr", "image/png", orderId -> ORDERS.containsKey(orderId) ? qrCode(server.getBaseUrl() + "payment/pay/" + orderId) : null);
        server.route("payment/order/status", call -> {
            String orderId = call.required("orderId");
            Order order = ORDERS.get(orderId);
            if (order == null || order.user != call.requireUser()) {
                throw new BackendServer.ApiError(-41, "Unknown order " + orderId);
            }
            JsonObject status = new JsonObject();
            boolean paid = isPaid(orderId);
            status.addProperty("status", paid ? "S" : "P");
            status.addProperty("message", paid ? "Payment received, " + find(order.packageId).get("name").getAsString() + " is active"
                    : "payment not received yet");
            return status;
        });
        server.route("payment/package/upgrade", call -> completeStorePurchase(call));
        server.route("payment/package/change", call -> completeStorePurchase(call));
        server.route("payment/voucher/redeem", call -> {
            JsonObject user = call.requireUser();
            Integer packageId = VOUCHERS.remove(call.required("code").trim());
            if (packageId == null) {
                throw new BackendServer.ApiError(-42, "Invalid voucher code");
            }
            JsonObject active = activate(user, packageId, "voucher", false);
            JsonObject info = new JsonObject();
            info.addProperty("name", active.get("name").getAsString());
            JsonObject redeemed = new JsonObject();
            redeemed.add("redeemedPackageInfo", info);
            JsonObject activated = new JsonObject();
            activated.add("redeemedPackages", one(redeemed));
            JsonObject status = new JsonObject();
            status.addProperty("message", "Voucher redeemed, " + active.get("name").getAsString() + " is active");
            status.add("activatedPackages", one(activated));
            return status;
        });
        server.route("payment/amazon/receipts", call -> {
            RECEIPTS.computeIfAbsent(call.sessionId, id -> new JsonArray()).add(call.body);
            return "Receipts received";
        });
    }

    /** The catalogue, each package marked subscribed when the user holds it; with a current package, only the dearer ones (upgrade) or the others (change). */
    private static JsonObject packages(JsonObject user, JsonObject current, boolean upgrade) {
        JsonObject generic = CATALOGUE.deepCopy();
        generic.remove("taxPercent");
        JsonArray offered = new JsonArray();
        for (JsonElement element : generic.getAsJsonArray("packages")) {
            JsonObject info = element.getAsJsonObject().getAsJsonObject("packageInfo");
            JsonArray kept = new JsonArray();
            for (JsonElement priced : info.getAsJsonArray("packages")) {
                JsonObject pack = priced.getAsJsonObject();
                int id = pack.get("id").getAsInt();
                if (current != null && (id == current.get("id").getAsInt()
                        || upgrade && pack.get("salePrice").getAsDouble() <= find(current.get("id").getAsInt()).get("salePrice").getAsDouble())) {
                    continue;
                }
                pack.addProperty("isSubscribed", holds(user, id));
                pack.addProperty("isSelectable", true);
                kept.add(pack);
            }
            info.add("packages", kept);
            if (kept.size() > 0) {
                offered.add(element);
            }
        }
        generic.remove("packages");
        generic.add("packageResponse", offered);
        return generic;
    }

    /** Price, coupon discount and tax of the package asked for; a coupon that no test added is refused. */
    private static JsonObject summary(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject pack = find(packageId(call));
        String gateway = call.required("gateway");
        boolean supported = false;
        for (JsonElement code : master(pack.get("id").getAsInt()).getAsJsonArray("supportedGateway")) {
            supported |= code.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(gateway);
        }
        if (!supported) {
            throw new BackendServer.ApiError(-43, "Gateway " + gateway + " does not take this package");
        }
        String currency = pack.get("currency").getAsString();
        double price = pack.get("salePrice").getAsDouble();
        String coupon = call.param("couponCode");
        coupon = coupon == null ? "" : coupon.trim();
        double discount = 0;
        if (!coupon.isEmpty()) {
            Integer percent = COUPONS.get(coupon);
            if (percent == null) {
                throw new BackendServer.ApiError(-40, "Invalid coupon code");
            }
            discount = round(price * percent / 100);
        }
        double effective = price - discount;
        double tax = round(effective * CATALOGUE.get("taxPercent").getAsDouble() / 100);
        double total = effective + tax;

        JsonObject taxes = new JsonObject();
        taxes.addProperty("IGST", amount(tax));
        JsonObject taxInfo = new JsonObject();
        taxInfo.addProperty("effectivePlanPrice", amount(effective));
        taxInfo.addProperty("salesTax", amount(tax));
        taxInfo.add("taxes", taxes);
        taxInfo.addProperty("totalTxnAmount", amount(total));
        JsonObject discountInfo = new JsonObject();
        discountInfo.addProperty("promoType", "coupon");
        discountInfo.addProperty("discountType", "percentage");
        discountInfo.addProperty("isFreeTrial", false);
        discountInfo.addProperty("discountPrice", currency + " " + amount(discount));
        discountInfo.addProperty("status", discount > 0);
        JsonObject couponInfo = new JsonObject();
        couponInfo.addProperty("status", !coupon.isEmpty());
        couponInfo.addProperty("couponCode", coupon);
        couponInfo.addProperty("couponDiscount", currency + " " + amount(discount));
        couponInfo.addProperty("msg", coupon.isEmpty() ? "" : "Coupon applied");

        JsonObject summary = new JsonObject();
        summary.addProperty("planName", pack.get("name").getAsString());
        summary.addProperty("planPrice", currency + " " + amount(price));
        summary.addProperty("subTotal", currency + " " + amount(effective));
        summary.addProperty("salesTax", currency + " " + amount(tax));
        summary.add("taxes", taxes);
        summary.add("taxInfo", taxInfo);
        summary.add("discountInfo", discountInfo);
        summary.add("couponInfo", couponInfo);
        summary.addProperty("finalTxnAmount", currency + " " + amount(total));
        summary.addProperty("button", "Pay " + currency + " " + amount(total));
        summary.addProperty("currency", currency);
        return summary;
    }

    /** An upgrade or change paid in an app store: done once the store's transaction is known paid. */
    private static JsonObject completeStorePurchase(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject user = call.requireUser();
        int packageId = packageId(call);
        if (!isPaid(call.required("transactionId"))) {
            throw new BackendServer.ApiError(503, "The store has not confirmed this purchase yet");
        }
        JsonObject active = activate(user, packageId, call.required("gateway"), true);
        JsonObject target = new JsonObject();
        target.addProperty("msg1", "Your plan is now " + active.get("name").getAsString());
        target.addProperty("msg3", "Enjoy watching");
        JsonObject response = new JsonObject();
        response.add("targetParams", target);
        return response;
    }

    /**
     * Puts the package among the user's "packages" (replacing all of them for an upgrade or change,
     * else any of the same master), with its expiry from its duration. Returns the entry.
     */
    public static JsonObject activate(JsonObject user, int packageId, String gateway, boolean replaceAll) {
        JsonObject pack = find(packageId);
        JsonObject master = master(packageId).getAsJsonObject("packageInfo").getAsJsonObject("master");
        JsonObject active = new JsonObject();
        active.addProperty("id", packageId);
        active.addProperty("name", pack.get("name").getAsString());
        active.addProperty("code", master.get("code").getAsString());
        active.addProperty("packageType", master.get("packageType").getAsString());
        active.addProperty("gateway", gateway);
        active.addProperty("durationCode", pack.get("durationCode").getAsString());
        active.addProperty("expiryDate", System.currentTimeMillis() + days(pack.get("durationCode").getAsString()) * DAY);
        active.addProperty("isRecurring", pack.get("isRecurring").getAsBoolean());
        active.addProperty("isUnSubscribed", false);
        synchronized (user) {
            JsonArray kept = new JsonArray();
            if (user.has("packages") && !replaceAll) {
                for (JsonElement held : user.getAsJsonArray("packages")) {
                    if (!held.getAsJsonObject().get("code").getAsString().equals(master.get("code").getAsString())) {
                        kept.add(held);
                    }
                }
            }
            kept.add(active);
            user.add("packages", kept);
        }
        return active;
    }

    private static JsonArray activePackages(JsonObject user) {
        JsonArray active = new JsonArray();
        synchronized (user) {
            if (user.has("packages")) {
                for (JsonElement held : user.getAsJsonArray("packages")) {
                    if (held.getAsJsonObject().get("expiryDate").getAsLong() > System.currentTimeMillis()) {
                        active.add(held);
                    }
                }
            }
        }
        return active;
    }

    private static JsonObject currentPackage(JsonObject user) {
        JsonArray active = activePackages(user);
        return active.size() == 0 ? null : active.get(0).getAsJsonObject();
    }

    private static boolean holds(JsonObject user, int packageId) {
        if (user == null) {
            return false;
        }
        for (JsonElement held : activePackages(user)) {
            if (held.getAsJsonObject().get("id").getAsInt() == packageId) {
                return true;
            }
        }
        return false;
    }

    /** The id in "packages" (the first, where several are sent comma-separated). */
    static int packageId(BackendServer.Call call) throws BackendServer.ApiError {
        String packages = call.required("packages");
        try {
            int id = Integer.parseInt(packages.split(",")[0].trim());
            find(id);
            return id;
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError(-44, "Unknown package " + packages);
        }
    }

    /** The priced package with this id; IllegalArgumentException (from master) when there is none. */
    private static JsonObject find(int packageId) {
        JsonObject found = null;
        for (JsonElement pack : master(packageId).getAsJsonObject("packageInfo").getAsJsonArray("packages")) {
            if (pack.getAsJsonObject().get("id").getAsInt() == packageId) {
                found = pack.getAsJsonObject();
            }
        }
        return found;
    }

    /** The catalogue entry (master, priced packages, gateways) that holds this package id. */
    private static JsonObject master(int packageId) {
        for (JsonElement element : CATALOGUE.getAsJsonArray("packages")) {
            for (JsonElement pack : element.getAsJsonObject().getAsJsonObject("packageInfo").getAsJsonArray("packages")) {
                if (pack.getAsJsonObject().get("id").getAsInt() == packageId) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("no package " + packageId);
    }

    private static long days(String durationCode) {
        for (JsonElement element : CATALOGUE.getAsJsonArray("durations")) {
            JsonObject duration = element.getAsJsonObject();
            if (duration.get("code").getAsString().equalsIgnoreCase(durationCode)) {
                long unit = "Y".equals(duration.get("timeFieldName").getAsString()) ? 365 : 30;
                return unit * duration.get("timeUnits").getAsInt();
            }
        }
        return 30;
    }

    /** A PNG of the QR code that encodes the text (an order's pay link, which the payment gateway would serve). */
    private static byte[] qrCode(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
