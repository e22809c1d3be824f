package stubserver;

final class MemberHandlers {

    private MemberHandlers() {
    }

    static void register() {
    }
}
