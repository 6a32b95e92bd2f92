/*
 * Run as a plain Java program, it reads the base dimens.xml and writes one scaled copy per
 * smallest-width bucket under values-swNNNdp. Each map key is a width in dp and owns a
 * StringBuilder that starts with the XML header and <resources>. Every input line holding a dimen
 * appends a rescaled line to all builders. The closing tag is added just before writeFile saves
 * each builder. The input is read fully before anything is written, and the builders carry the
 * state between the two passes.
 */
package app.device.util;

import app.text.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class DimensGenerator {
    public static void main(String[] args) {
        generateDimens();
    }

    public static void generateDimens() {
        // The path is relative to the working directory, so the program must run from the folder
        // that contains app.
        File dimensFile = new File("./app/src/main/res/values/dimens.xml");
        double density = 1.0;
        BufferedReader bufferedReader = null;
        // HashMap keeps no fixed key order, so the sw files are written and reported in no set
        // order; each builder only receives values scaled by its own key.
        Map<Integer, StringBuilder> map = new HashMap<>();

        map.put(384, AppUtils.newBuilderFromFourStrings("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n", "<resources>", "\r\n"));
        map.put(392, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(400, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(410, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(411, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(432, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(480, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(533, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(592, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(600, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(640, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(662, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(720, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(768, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(800, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(811, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(820, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(960, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(961, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(1024, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(1280, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));
        map.put(1365, AppUtils.newBuilderFromFourStrings(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "\r\n"
                , "<resources>", "\r\n"));

        try {
            System.out.println("生成不同分辨率：");
            String line1, line2, line3;
            bufferedReader = new BufferedReader(new FileReader(dimensFile));
            while ((line1 = bufferedReader.readLine()) != null) {
                // Only lines that close a dimen element are converted; the header, <resources> and
                // any other lines of the base file are dropped, since every output gets its own.
                if (line1.contains("</dimen>")) {
                    // For <dimen name="x">10.0dp</dimen>, line2 is the opening tag up to ">",
                    // line3 starts two characters before the last "<" and so is "dp</dimen>", and
                    // 10.0 is parsed from between them. A non-numeric value throws
                    // NumberFormatException, which the IOException catch does not handle, so it
                    // leaves generateDimens.
                    line2 = line1.substring(0, line1.indexOf(">") + 1);
                    line3 = line1.substring(line1.lastIndexOf("<") - 2);
                    density = Double.parseDouble(line1.substring(line1.indexOf(">") + 1, line1.indexOf("</dimen>") - 2));
                    for (Map.Entry<Integer, StringBuilder> entry : map.entrySet()) {
                        Integer key = entry.getKey();
                        // 以360dp为基准按最小宽度等比换算
                        BigDecimal swdp = new BigDecimal(key).multiply(new BigDecimal(density)).divide(new BigDecimal(360), 5, RoundingMode.FLOOR);
                        // For key 384 and 10.0, 384 × 10.0 / 360 = 10.6666…, floored to five
                        // decimals, gives 10.66666. new BigDecimal(double) keeps the double's
                        // exact binary value, so 0.3 scaled by 720 becomes 0.59999, not 0.6.
                        entry.getValue().append(line2).append(swdp).append(line3).append("\r\n");
                    }
                }
            }
            // When reading throws first, the finally block closes the reader; closing a
            // BufferedReader a second time has no effect.
            bufferedReader.close();
            for (Map.Entry<Integer, StringBuilder> entry : map.entrySet()) {
                Integer key = entry.getKey();
                // writeFile creates the values-swNNNdp folder if it is missing. If writing still
                // fails, writeFile prints the stack trace and the path is not reported.
                String path = String.format("./app/src/main/res/values-sw%ddp/dimens.xml", key);
                // Appending the closing tag changes the builder in place, so each key's builder is
                // completed once, right before it is saved.
                StringBuilder value = entry.getValue().append("</resources>");
                if (writeFile(path, value.toString()))
                    System.out.println("生成不同分辨率：" + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the file at path. println adds a line separator after content. An IOException is
     * printed, nothing is written and false is returned.
     */
    public static boolean writeFile(String path, String content) {
        PrintWriter printWriter = null;
        try {
            File parent = new File(path).getParentFile();
            // getParentFile is null for a bare file name, which is then written in the working
            // directory. The result of mkdirs is not used; if the folder still does not exist,
            // FileWriter throws and the catch below reports it.
            if (parent != null) {
                parent.mkdirs();
            }
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(path)));
            printWriter.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (printWriter != null) {
            printWriter.close();
        }
        // checkError returns the writer's error flag, which close also sets when flushing fails,
        // so a writer that was created but failed to write also yields false.
        return printWriter != null && !printWriter.checkError();
    }
}
