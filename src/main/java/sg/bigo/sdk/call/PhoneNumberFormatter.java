package sg.bigo.sdk.call;

/**
 * Puts a dialled number into the international form the dial-back request carries ("00" +
 * country code + number).
 */
public class PhoneNumberFormatter {
    /**
     * number already starts with "00". A national number with its trunk "0" arrives as "000...":
     * its trunk prefix is replaced by countryPrefix ("00" + own country code). Any other number
     * is kept. Non-digits are dropped.
     */
    public static String format(String number, String countryPrefix) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        String result = digits.toString();
        if (result.startsWith("000") && countryPrefix != null && countryPrefix.length() > 2) {
            result = countryPrefix + result.substring(3);
        }
        return result;
    }
}
