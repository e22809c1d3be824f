package stubserver;

final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register() {
    }
}
