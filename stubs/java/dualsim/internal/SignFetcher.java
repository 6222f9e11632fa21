// Stands in for dualsim.internal.SignFetcher of the Tencent KingCard SDK, which fetches the vendor's sign for a phone
// number (the maker's signing; not here). The stand-in refuses: no sign is fetched or stored, and the caller goes on
// with what SignStore already holds.
package dualsim.internal;

public final class SignFetcher {

    /** The number without blanks, dashes and a +86 or 86 country prefix. */
    public static String normalizePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[\\s-]", "");
        return ErrorCodes.decodePhone(digits);
    }

    public static void fetchSign(String phone, Runnable done) {
        Logger.warn("kc_sign", "no signing service: no sign for the number");
        if (done != null) {
            done.run();
        }
    }

    /** Goes on with the caller's next step once the fetch has ended. */
    public static final class FetchCallback implements Runnable {
        private final Runnable next;

        public FetchCallback(String normalizedPhone, String phone, Runnable next) {
            this.next = next;
        }

        @Override
        public void run() {
            next.run();
        }
    }
}
