package unnamed;

public final class ApiPaths {
    /**
     * The web cashier page under the base URL
     */
    public static final String payPath = "cashier/pay";
}
