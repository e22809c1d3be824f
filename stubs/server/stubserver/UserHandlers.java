package stubserver;

final class UserHandlers {

    private UserHandlers() {
    }

    static void register() {
    }
}
