package stubserver;

final class BillingHandlers {

    private BillingHandlers() {
    }

    static void register() {
    }
}
