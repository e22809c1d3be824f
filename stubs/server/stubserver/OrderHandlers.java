package stubserver;

final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register() {
    }
}
