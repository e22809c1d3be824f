package stubserver;

final class CatalogueHandlers {

    private CatalogueHandlers() {
    }

    static void register() {
    }
}
