/*
 * Stateless static checks. The boolean ones answer false for null, and the id-card ones return a
 * message instead of throwing.
 */
package com.soldetix.grand.parse;

/**
 * Input checks of the account and card screens. The id-card checks answer "" when the number is
 * valid, else the text to show.
 */
public class Validator {
    /**
     * One weight for each of the first 17 digits, in order.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, which gives the expected last character.
     */
    private static final String ID_CHECKS = "10X98765432";

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A bank card number: 16 to 19 digits whose Luhn sum is right. */
    public static boolean isBankCardNo(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            // Digits are read from the right, with i at 0 for the last digit, so every second
            // digit from the right is doubled.
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    // Subtracting 9 is the same as adding the two digits of the doubled value: 7
                    // doubles to 14, which counts as 5.
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** An 18-character resident id number with its birth date and check character. */
    public static String validateIdCard(String idNumber) {
        // toUpperCase lets a lowercase x pass as the last character.
        if (idNumber == null || !idNumber.toUpperCase().matches("\\d{17}[\\dX]")) {
            return "身份证号码应为18位";
        }
        String birth = idNumber.substring(6, 14);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a month of 13 or a day of 32 instead of rolling it over.
        format.setLenient(false);
        try {
            format.parse(birth);
        } catch (java.text.ParseException e) {
            return "身份证号码的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees that these 17 characters are digits, so subtracting '0' gives 0
            // to 9.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 is always 0 to 10, a valid index. The last character is upper-cased so a
        // lowercase x compares equal.
        if (ID_CHECKS.charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return "身份证号码校验位错误";
        }
        return "";
    }

    /** The same check, for the pay-password identity step. */
    public static String checkIdNumber(String idNumber) {
        return validateIdCard(idNumber);
    }
}
