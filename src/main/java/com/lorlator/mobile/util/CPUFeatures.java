package com.lorlator.mobile.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.regex.Pattern;

/**
 * CPU facts used to decide on hardware video codecs: the family (the NDK cpu-features numbering:
 * 0 unknown, 1 ARM, 2 x86, 3 MIPS, 4 ARM64, 5 x86_64, 6 MIPS64), the number of cores, and the
 * highest core frequency in kHz read from sysfs (0 when it cannot be read).
 */
public class CPUFeatures {
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    public static int getCpuFamily() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return 4;
        } else if (abi.startsWith("armeabi")) {
            return 1;
        } else if (abi.equals("x86_64")) {
            return 5;
        } else if (abi.equals("x86")) {
            return 2;
        } else if (abi.equals("mips64")) {
            return 6;
        } else if (abi.equals("mips")) {
            return 3;
        }
        return 0;
    }

    public static int getCpuCount() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return CPU_DIR.matcher(f.getName()).matches();
            }
        });
        if (cpus == null || cpus.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cpus.length;
    }

    public static int getMaxCpuFrequency() {
        int max = 0;
        for (int i = 0; i < getCpuCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(f));
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                // this core reports no frequency
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                        // nothing to do
                    }
                }
            }
        }
        return max;
    }
}
