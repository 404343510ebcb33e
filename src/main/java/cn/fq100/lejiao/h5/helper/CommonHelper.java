package cn.fq100.lejiao.h5.helper;

/**
 * Shared flags and value mappings.
 */
public class CommonHelper {

    // Set after sign-in, sign-out or profile changes; MyFragment reloads on resume while it is set.
    public static boolean isRefresh = false;

    // Education labels in level order: the stored level is the index, "0" to "5".
    private static final String[] EDUCATIONS = {"初中及以下", "高中", "大专", "本科", "硕士", "博士及以上"};

    /**
     * Label of a stored education level, or "未设置" for an unknown level.
     */
    public static String getEducation(String level) {
        for (int i = 0; i < EDUCATIONS.length; i++) {
            if (String.valueOf(i).equals(level)) {
                return EDUCATIONS[i];
            }
        }
        return "未设置";
    }

    /**
     * Stored level of an education label, or "" for an unknown label.
     */
    public static String getEducationLevel(String label) {
        for (int i = 0; i < EDUCATIONS.length; i++) {
            if (EDUCATIONS[i].equals(label)) {
                return String.valueOf(i);
            }
        }
        return "";
    }
}
