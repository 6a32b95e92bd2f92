/*
 * Turns device ECG data into sample lists and analysis results. Hex frames are decoded into
 * comma-separated integers in one of three ways: from 3-character 12-bit fields, from delta-coded
 * 501-byte blocks, or through a FIR filter whose static delay line carries state between calls.
 * Records are analysed by the native single-lead library in the order Init, AnalysisData,
 * ResultIO_GetStruct. The struct is mapped to a diagnosis bean and serialized with Gson, the JSON
 * is saved on the record, and the record is passed as "Data" to a result activity. A pure-Java
 * path estimates RR statistics from 7500 samples, and small helpers check packets, convert bytes,
 * read assets, compute age and write cache files.
 */
package ecg.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belsavex.ichoice.healthcheck.activity.ecg.EcgProAnalysisActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgProMeasureAnalysisActivity;
import com.belsavex.ichoice.healthcheck.entity.ECGAnalysisInfo;
import com.belsavex.ichoice.healthcheck.entity.Md100A1DiagnosisResult;
import com.belsavex.ichoice.healthcheck.fragment.ecg.bean.EcgAnalyzerResult;
import com.belsavex.ichoice.utils.NDKUtils;
import com.belsavex.ichoice.utils.ResultsOut;
import com.google.gson.Gson;

import app.util2.DateUtils2;
import app.util2.FileUtils;
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.StringUtils;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.model.EcgData;
import app.model.HealthRecord;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 单导心电算法
 */
public class EcgAnalyzer {


     /**
      * Half of a symmetric FIR kernel used by filter: entry i weights both delayLine[i] and
      * delayLine[500 - i] for i below 250, and entry 250 weights the centre sample alone. Products
      * are later divided by 1000000, so entries act as fixed-point weights.
      */
     public static int[] filterCoefficients= {1360, 1260, 1161, 1062, 964, 867, 771, 675, 580, 487,
            395, 304, 214, 126, 39, -46, -129, -211, -290, -368, -444, -517, -589, -658, -725, -790, -852,
            -911, -969, -1023, -1075, -1124, -1171, -1214, -1255, -1293, -1329, -1361, -1391,
            -1417, -1441, -1461, -1479, -1493, -1505, -1513, -1519, -1522, -1521,
            -1518, -1512, -1502, -1490, -1475, -1457, -1437, -1413, -1387,
            -1358, -1326, -1292, -1255, -1216, -1174, -1130, -1083, -1034,
            -983, -930, -875, -818, -759, -698, -635, -571, -505, -437,
            -368, -298, -227, -155, -81, -7, 68, 144, 220, 297, 374,
            452, 529, 607, 685, 762, 839, 916, 993, 1068, 1143, 1217,
            1291, 1363, 1434, 1504, 1572, 1639, 1704, 1768, 1830, 1890,
            1947, 2003, 2057, 2108, 2157, 2203, 2247, 2288, 2326, 2362,
            2394, 2424, 2450, 2474, 2494, 2511, 2524, 2534, 2540, 2543,
            2542, 2538, 2530, 2518, 2502, 2483, 2459, 2432, 2401, 2365,
            2326, 2283, 2236, 2185, 2129, 2070, 2007, 1939, 1868, 1793,
            1713, 1630, 1543, 1451, 1356, 1257, 1155, 1048, 938, 824,
            707, 586, 461, 333, 202, 67, -71, -212, -356, -503, -653,
            -806, -961, -1119, -1280, -1443, -1608, -1776, -1946, -2117,
            -2291, -2466, -2643, -2821, -3001, -3182, -3365, -3548, -3732,
            -3917, -4102, -4289, -4475, -4662, -4849, -5035, -5222, -5408,
            -5594, -5779, -5964, -6148, -6331, -6512, -6693, -6872, -7049,
            -7225, -7399, -7571, -7742, -7910, -8075, -8239, -8399, -8557,
            -8713, -8865, -9014, -9160, -9303, -9443, -9579, -9712, -9840,
            -9965, -10087, -10204, -10317, -10426, -10531, -10631, -10727,
            -10819, -10906, -10989, -11066, -11139, -11208, -11271, -11330,
            -11383, -11432, -11476, -11514, -11548, -11576, -11599,
            -11617, -11630, -11638, -11641};

     /**
      * Sliding window of the last 501 filter inputs, oldest at index 0 and newest at index 500. It
      * is static and never cleared, so every call to filter continues from the samples left by
      * earlier calls, and the first 500 outputs after start-up still mix in the initial zeros.
      */
     public static int[] delayLine=new int[501];

    /**
     * Runs exactly 22 samples through the shared FIR window and returns 22 outputs. The input must
     * hold at least 22 values already centred on zero, and each output is shifted back up by 2048.
     */
    public static int[] filter(int[] da){

         int[] out=new int[22];
        long sum;//podwojna precyzja
        for(int len=0;len<22;len++){
            int A_value=da[len];
            int i;
            // Shifts the whole window one place toward index 0, dropping the oldest sample so the
            // new one can go in at index 500.
            for(i=0;i<500;i++){
                delayLine[i]=delayLine[i+1];
            }
            delayLine[500]=A_value;
            sum=0;
            // Because the kernel is symmetric, the two samples at equal distance from the centre
            // are added first and multiplied by one shared coefficient. This halves the number of
            // multiplications, covering taps 0 to 249 and 251 to 500.
            for(i=0;i<250;i++){
                sum+=(delayLine[i]+delayLine[500-i])*filterCoefficients[i];
            }
            sum+=delayLine[250]*filterCoefficients[250];
            // Long division truncates toward zero, so any weighted sum whose magnitude is below
            // 1000000 adds nothing.
            sum/=1000000;
            // The scaled sum is added to the centre sample, so the output is the input delayed by
            // 250 samples plus the filtered correction. For example, a centre sample of 100 with a
            // scaled sum of -3 gives 97, stored as 2145 after the offset.
            int filtered=(int)(sum+delayLine[250]);
            out[len]=filtered+2048;

        }
        return out;

    }

    //心电数据分析，用so库来分析
    public  static  void startEcgProAnalysis(final FragmentActivity context, final Object object){
        // Only records whose stored analysis version code is below 4 are reanalysed. Those get
        // code 4, fresh JSON from buildAnalysisJson (which may be null), a flag reset to 0, and
        // are written through the repository matching their type. Whether or not analysis ran, the
        // activity is started; an object of neither type reaches it with an empty bundle.
        Logger.debug("EcgAnalyzer" ,"analysisBySo ");
        if(object instanceof EcgData){
            EcgData ecgData = (EcgData) object;
            if(ecgData.getAiDiagnosisSoftVersionCode() <4){
                ecgData.setAiDiagnosisSoftVersionCode(4);
                ecgData.setAiDiagnosisResult(buildAnalysisJson(context ,object));
                ecgData.setUpLoadFlag(0);
                new EcgDataRepo(context).insertOrReplaceGetId(object);
            }
        }else if(object instanceof HealthRecord){
            HealthRecord healthRecord = (HealthRecord) object;
            if(healthRecord.getAiDiagnosisSoftVersionCode() <4){
                healthRecord.setAiDiagnosisSoftVersionCode(4);
                healthRecord.setAiDiagnosisResult(buildAnalysisJson(context ,object));
                healthRecord.setSyncState(0);
                new EcgAndOxDataRepository(context).insertOrReplaceGetId(object);
            }
        }

        Intent intent=new Intent(context, EcgProAnalysisActivity.class);
        Bundle bundle = new Bundle();
        if(object instanceof EcgData){
            bundle.putSerializable("Data" ,(EcgData) object);
        }else if(object instanceof HealthRecord){
            bundle.putSerializable("Data" ,(HealthRecord) object);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    //用so库分析心电，返回分析结果json
    public  static  String buildAnalysisJson(final FragmentActivity context, final Object object) {
        // For a HealthRecord, a temporary EcgData is filled from the record's fields so one code
        // path serves both types. The version name, though, is written on the HealthRecord itself,
        // not on the copy. Any exception, including a null equipment type or a non-numeric sample,
        // is caught and yields null, as does a blank sample string.
        Logger.debug("EcgAnalyzer" ,"\u9700\u8981\u91cd\u65b0\u5206\u6790\u5fc3\u7535\u6570\u636e ");
        EcgData ecgData=null;
        try {
            if(object instanceof EcgData){
                ecgData = (EcgData) object;
                ecgData.setAiDiagnosisSoftVersionName(NDKUtils.SingleLeadECG_GetVersion());

            }else if(object instanceof HealthRecord){
                HealthRecord healthRecord = (HealthRecord) object;
                ecgData = new EcgData();
                healthRecord.setAiDiagnosisSoftVersionName(NDKUtils.SingleLeadECG_GetVersion());
                ecgData.setUserId(healthRecord.getUserId());
                ecgData.setUuid(healthRecord.getUuid());
                ecgData.setStartDate(healthRecord.getEcgMeasureTime());
                ecgData.setEndDate(healthRecord.getEcgMeasureTime());
                ecgData.setMeasureTime(healthRecord.getEcgMeasureTime());
                ecgData.setEcgTime(healthRecord.getEcgTime());
                ecgData.setEcgData(healthRecord.getEcgData());
                ecgData.setDecodeBpm(healthRecord.getDecodeBpm());
                ecgData.setPlotCoefficient(healthRecord.getPlotCoefficient());
                ecgData.setEquipmentType(healthRecord.getEquipmentType());
            }

            if (StringUtils.isBlank(ecgData.getEcgData())) {
                return null;
            }

            Logger.info("\u7b97\u6cd5\u5e93\u7248\u672c\u53f7 " + NDKUtils.SingleLeadECG_GetVersion());

            // The third Init argument is 512 by default and 2048 when the equipment type contains
            // one of the listed substrings. The first three are matched case-insensitively through
            // toUpperCase, and the last two are matched exactly as written.
            int nSize = 512;
            if (ecgData.getEquipmentType().toUpperCase().contains("P10") ||
                    ecgData.getEquipmentType().toUpperCase().contains("MD100C") ||
                    ecgData.getEquipmentType().toUpperCase().contains("MD500D10") ||
                    ecgData.getEquipmentType().contains("MD100C Pro") ||
                    ecgData.getEquipmentType().contains("MD100S")) {
                nSize = 2048;

            }

            // Samples are stored as a comma-separated decimal list; each entry must parse as an
            // int or the whole analysis returns null.
            String[] split = ecgData.getEcgData().split(",");
            int[] decodeEcg = new int[split.length];

            for (int i = 0; i < split.length; i++) {
                decodeEcg[i] = Integer.parseInt(split[i]);
            }

            // The native library keeps the analysis state between these calls, so Init must run
            // before AnalysisData, and GetStruct only reads what that analysis produced.
            NDKUtils.SingleLeadECG_Init(250, ecgData.getPlotCoefficient(), nSize, 1);

            int result = NDKUtils.SingleLeadECG_AnalysisData(decodeEcg, decodeEcg.length);
            Logger.info("heartCounts  " + result);


            ECGAnalysisInfo analysisInfo = new ECGAnalysisInfo();
            NDKUtils.SingleLeadECG_ResultIO_GetStruct(analysisInfo);
            Md100A1DiagnosisResult md100a1DiagnosisResult = new Md100A1DiagnosisResult();
            md100a1DiagnosisResult.setVersionCode("" + 4);
            md100a1DiagnosisResult.setVersion("1.1.0.0");
            md100a1DiagnosisResult.setLinkId(ecgData.getUuid());
            Md100A1DiagnosisResult.ParametersBean md100sParametersBean = new Md100A1DiagnosisResult.ParametersBean();
            md100sParametersBean.setHr(analysisInfo.getHR());
            md100sParametersBean.setSDNN(analysisInfo.getHRV_TIME_ALL_SDNN());
            int decodeBpm = ecgData.getDecodeBpm();
            // A positive stored beat rate overrides the native mean: 60000 / 75 gives an average
            // RR interval of 800. A rate of zero or below falls back to the library's RR_Mean and
            // also avoids dividing by zero.
            if (decodeBpm > 0) {
                md100sParametersBean.setAvgRRInterval(60000 / decodeBpm);

            } else {
                md100sParametersBean.setAvgRRInterval(analysisInfo.getRR_Mean());
            }
            md100sParametersBean.setMaxRRInterval(analysisInfo.getRR_Max());
            md100sParametersBean.setMinRRInterval(analysisInfo.getRR_Min());
            md100a1DiagnosisResult.setParameters(md100sParametersBean);
            Md100A1DiagnosisResult.RhythmResultBean rhythmResultBean = new Md100A1DiagnosisResult.RhythmResultBean();
            rhythmResultBean.setAFib(analysisInfo.getRHYTHM_A_Af());
            rhythmResultBean.setPB(analysisInfo.getRHYTHM_ARRHY());
            rhythmResultBean.setVPBs(analysisInfo.getRHYTHM_ARRHY_S());
            // Rhythm code combines two native flags: both ACC and BRADY set gives 3, only ACC
            // gives 2, only BRADY gives 1, and neither gives 0. Any flag value other than 1 counts
            // as not set.
            int rhythm = 0;
            if (analysisInfo.getRHYTHM_HR_ACC() == 1 && analysisInfo.getRHYTHM_HR_BRADY() == 1) {
                rhythm = 3;
            } else if (analysisInfo.getRHYTHM_HR_ACC() == 1) {
                rhythm = 2;
            } else if (analysisInfo.getRHYTHM_HR_BRADY() == 1) {
                rhythm = 1;
            }

            rhythmResultBean.setRhythm(rhythm);
            rhythmResultBean.setCardiacArrest(analysisInfo.getRHYTHM_HR_SHUTDOWN());
            rhythmResultBean.setNormalEcg(analysisInfo.getARRHYTHMIA_CONCLUSION());
            md100a1DiagnosisResult.setRhythmResult(rhythmResultBean);

            String json = new Gson().toJson(md100a1DiagnosisResult);

            Logger.info("\u89e3\u6790\u5fc3\u7535\u7ed3\u679c \uff1a" + json);
            return  json;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return  null;

    }


    /**
     * MD100S分析心电数据
     */
    public static String analyzeMd100sData(final FragmentActivity context,HealthRecord ecgData){

        // Analyses a HealthRecord's original data rather than its ECG field, with fixed Init
        // settings of 264 (from (int) (1.1 * 240)) and 2048. The result carries version code 5 and
        // the library's own version string. The version name is set before the try block, so it
        // changes even when analysis fails and null is returned.
        Logger.debug("EcgAnalyzer" ,"analysisMD100SECGData ");
        ecgData.setAiDiagnosisSoftVersionName(NDKUtils.SingleLeadECG_GetVersion());
       try {
         ResultsOut out=new ResultsOut();
          // The parameter struct is read before Init; its HR_Max and HR_Min are only used later to
          // derive the RR limits.
          NDKUtils.SingleLeadECG_ResultIO_GetParamStruct(2, out);
          //分析数据
          String[] split = ecgData.getOriginalData().split(",");
           int[] decodeEcg = new int[split.length];

           for (int i = 0; i < split.length; i++) {
               decodeEcg[i] = Integer.parseInt(split[i]);
           }

           NDKUtils.SingleLeadECG_Init(250, (int) (1.1 * 240), 2048, 1);
           int result = NDKUtils.SingleLeadECG_AnalysisData(decodeEcg, decodeEcg.length);
           Logger.info("heartCounts  " + result);


           ECGAnalysisInfo analysisInfo = new ECGAnalysisInfo();
           NDKUtils.SingleLeadECG_ResultIO_GetStruct(analysisInfo);
           Md100A1DiagnosisResult md100a1DiagnosisResult = new Md100A1DiagnosisResult();
           md100a1DiagnosisResult.setVersionCode("" + 5);
           md100a1DiagnosisResult.setVersion(NDKUtils.SingleLeadECG_GetVersion());
           md100a1DiagnosisResult.setLinkId(ecgData.getUuid());
           Md100A1DiagnosisResult.ParametersBean md100sParametersBean = new Md100A1DiagnosisResult.ParametersBean();
           md100sParametersBean.setHr(analysisInfo.getHR());
           md100sParametersBean.setSDNN(analysisInfo.getHRV_TIME_ALL_SDNN());
           int decodeBpm = ecgData.getDecodeBpm();
           if (decodeBpm > 0) {
               md100sParametersBean.setAvgRRInterval(60000 / decodeBpm);

           } else {

               md100sParametersBean.setAvgRRInterval(analysisInfo.getRR_Mean());

           }

           // When both heart-rate limits are positive, the RR limits come from them in inverse
           // order. HR_Min 50 gives a maximum RR of 60000 / 50 = 1200, and HR_Max 120 gives a
           // minimum RR of 500. Otherwise the native RR_Max and RR_Min are used.
           if (out.getHR_Max() > 0 && out.getHR_Min() > 0) {
               md100sParametersBean.setMaxRRInterval(60000 / out.getHR_Min());
               md100sParametersBean.setMinRRInterval(60000 / out.getHR_Max());
           } else {
               md100sParametersBean.setMaxRRInterval(analysisInfo.getRR_Max());
               md100sParametersBean.setMinRRInterval(analysisInfo.getRR_Min());
           }

           md100a1DiagnosisResult.setParameters(md100sParametersBean);
           Md100A1DiagnosisResult.RhythmResultBean rhythmResultBean = new Md100A1DiagnosisResult.RhythmResultBean();
           rhythmResultBean.setAFib(analysisInfo.getRHYTHM_A_Af());
           rhythmResultBean.setPB(analysisInfo.getRHYTHM_ARRHY());
           rhythmResultBean.setVPBs(analysisInfo.getRHYTHM_ARRHY_S());
           int rhythm = 0;
           if (analysisInfo.getRHYTHM_HR_ACC() == 1 && analysisInfo.getRHYTHM_HR_BRADY() == 1) {
               rhythm = 3;
           } else if (analysisInfo.getRHYTHM_HR_ACC() == 1) {
               rhythm = 2;
           } else if (analysisInfo.getRHYTHM_HR_BRADY() == 1) {
               rhythm = 1;
           }

           rhythmResultBean.setRhythm(rhythm);
           rhythmResultBean.setCardiacArrest(analysisInfo.getRHYTHM_HR_SHUTDOWN());
           rhythmResultBean.setNormalEcg(analysisInfo.getARRHYTHMIA_CONCLUSION());
           md100a1DiagnosisResult.setRhythmResult(rhythmResultBean);

           String json = new Gson().toJson(md100a1DiagnosisResult);

           Logger.info("\u89e3\u6790\u5fc3\u7535\u7ed3\u679c \uff1a" + json);
           return  json;

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }




    /*********测量解析心电************/
    public static void startMeasureAnalysis(final FragmentActivity context, final Object object){
        // Same flow as startEcgProAnalysis but tests for a version code different from 4. A record
        // already marked 5 by analyzeMd100sData is therefore reanalysed and set back to 4 before
        // the measure-analysis activity opens.
        Logger.debug("EcgAnalyzer" ,"analysisMeasureBySo ");
        if(object instanceof EcgData){
            EcgData ecgData = (EcgData) object;
            if(ecgData.getAiDiagnosisSoftVersionCode() !=4){
                ecgData.setAiDiagnosisSoftVersionCode(4);
                ecgData.setAiDiagnosisResult(buildAnalysisJson(context ,object));
                ecgData.setUpLoadFlag(0);
                new EcgDataRepo(context).insertOrReplaceGetId(object);
            }
        }else if(object instanceof HealthRecord){
            HealthRecord healthRecord = (HealthRecord) object;
            if(healthRecord.getAiDiagnosisSoftVersionCode() !=4){
                healthRecord.setAiDiagnosisSoftVersionCode(4);
                healthRecord.setAiDiagnosisResult(buildAnalysisJson(context ,object));
                healthRecord.setSyncState(0);
                new EcgAndOxDataRepository(context).insertOrReplaceGetId(object);
            }
        }

        Intent intent=new Intent(context, EcgProMeasureAnalysisActivity.class);
        Bundle bundle = new Bundle();
        if(object instanceof EcgData){
            bundle.putSerializable("Data" ,(EcgData) object);
        }else if(object instanceof HealthRecord){
            bundle.putSerializable("Data" ,(HealthRecord) object);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);

    }



    /**
     * 计算RR间期统计值
     * @param data 心电数据
     * @return RR统计结果
     */
    public  static EcgAnalyzerResult computeRrStats(float[] data) {
        // Needs at least 7500 samples, since the smoothing reads up to index 7498. Every interval
        // statistic is multiplied by round (4), and every index is a sample position in the input
        // array.
        EcgAnalyzerResult result=new EcgAnalyzerResult();
        int round = 4;
        int DataLength = 7500;
        float LOWPASS_FILTERED = 0.60653067f;
        float LOWPASS_A1 = 0.27067056f;
        float LOWPASS_A2 = 0.03332699f;
        float LOWPASS_A3 = 0.001341851f;
        float[] wav_y = new float[DataLength];
        float[] result1 = new float[DataLength];
        int[] qrs_w = new int[150];// qrs complex positions
        int[] qrs_k = new int[400];// qrs complex time-stamps
        int[] RR = new int[150];

        // 滤波
        for (int j = 5; j < DataLength - 5; j++) {
            int j_p = j + 1;
            int j_pa = j - 1;
            wav_y[j] = LOWPASS_FILTERED * (data[j_p] - data[j_pa]);

            j_p += 1;
            j_pa -= 1;
            wav_y[j] += LOWPASS_A1 * (data[j_p] - data[j_pa]);

            j_p += 1;
            j_pa -= 1;
            wav_y[j] += LOWPASS_A2 * (data[j_p] - data[j_pa]);

            j_p += 1;
            j_pa -= 1;
            wav_y[j] += LOWPASS_A3 * (data[j_p] - data[j_pa]);
        }
        // 求绝对值
        for (int j = 5; j < DataLength - 5; j++) result1[j] = Math.abs(wav_y[j]);

        // 未找到更大值时沿用上一次的坐标
        int tempCoordinate = 0;
        // Picks the 400 largest rectified values, one per pass, checking only even indices 0 to
        // 7498. Each winner is zeroed so the next pass finds the next one. Once no value above
        // zero is left, the previous coordinate is repeated; selectQrsPeaks later drops those
        // repeats because their distance of 0 is within the step.
        for (int j = 0; j < 400; j++) {
            float scaleValue1 = 0;
            for (int i = 0; i < 3750; i++) {
                int z = i * 2;// only check even samples
                if (result1[z] > scaleValue1) {
                    scaleValue1 = result1[z];
                    tempCoordinate = z;
                }
            }
            qrs_k[j] = tempCoordinate;
            result1[tempCoordinate] = 0;
        }

        // 得到R峰的坐标
        int len = selectQrsPeaks(100, qrs_w, wav_y, qrs_k, 400, DataLength);

        // RR has only 150 slots; selectQrsPeaks already caps the count at 150, so this bound only
        // protects the array writes below.
        if (len > 150) {
            len = 150;
        }
        // len peaks give len - 1 intervals; RR[len - 1] is left at 0, which is why the sum over
        // len entries adds nothing extra. Peaks at 200, 400 and 610 give intervals 200 and 210, a
        // sum of 410, and an average of 4 * 410 / 2 = 820.
        for (int j = 0; j < len - 1; j++) {
            if (j < 150) RR[j] = qrs_w[j + 1] - qrs_w[j];
        }
        // 求和
        int RR_sum = 0;
        for (int j = 0; j < len; j++)
            RR_sum += RR[j];

        // RR的平均值
        if(len > 1)
        result.setRr_average(round * RR_sum / (len - 1));

        // 求RR的标准差
        double sumSquarList = 0;
        for (int j = 0; j < len - 1; j++) {
            int a1 = round * RR[j];
            int a2 = round * RR_sum / (len - 1);
            // The deviation is taken on the ×4 values, so the square root is in the same units.
            // A deviation of 10 adds 100, so a single such interval yields 10. With fewer than
            // two peaks the result is 0.
            sumSquarList += (a1 - a2) * (a1 - a2);
        }
        // Continuing the example, deviations of the ×4 intervals 800 and 840 from 820 are ±20.
        // That gives (400 + 400) / 2 = 400 and an SDNN of 20.
        if(len >1) {
            sumSquarList = sumSquarList / (len - 1);
        }

        int temp = (int) Math.sqrt(sumSquarList);
        result.setSdnn(temp);
        // RR_max
        int RR_max = -10000;
        int RR_min = 10000;

        // RR_max scans len entries, including the trailing 0, so one peak gives 0 and no peaks
        // gives -40000. RR_min ignores zero intervals and stays 10000, reported as 40000, when
        // fewer than two peaks exist. The example gives 840 and 800.
        for (int j = 0; j < len; j++) {
            if (RR[j] >= RR_max) RR_max = RR[j];
        }
        result.setRr_max(RR_max * round);
        // RR_min
        for (int j = 0; j < len - 1; j++) {
            if (RR[j] <= RR_min && RR[j] > 0) RR_min = RR[j];
        }
        result.setRr_min(RR_min * round);

        return  result;

    }
    /**
     * 计算整个序列中的最高点。各点最高点
     *
     * @param step      两个峰之间的最小间隔
     * @param qrs_w     R峰坐标（输出）
     * @param wav_coef  滤波之后的心电数据
     * @param index     各点最大坐标
     * @param MatrixSize index的长度
     * @param DataLength 数据长度
     * @return R峰的个数
     */
    private  static int selectQrsPeaks(int step, int qrs_w[], float wav_coef[], int[] index, int MatrixSize, int DataLength) {
        // Candidates are ranked by size, so an earlier index wins. Any later candidate within step
        // samples of a surviving earlier one is zeroed, as is any later candidate before sample 25
        // or after DataLength - 60. Survivors strictly between 25 and DataLength - 250 are copied,
        // at most 150 of them, then sorted ascending so neighbours form RR intervals.
        for (int j = 0; j <= MatrixSize - 2; j++) {
            for (int i = j + 1; i <= MatrixSize - 1; i++) {
                if (Math.abs(index[j] - index[i]) <= step && index[j] > 0 && index[i] > 0 ||
                        index[i] < 25 || index[i] > DataLength - 60) {

                    index[i] = 0;
                }
            }
        }
        int MAX_QRS_LENGTH = 150;
        int nMaxLength = 0;
        for (int i = 0; i < MatrixSize; i++) {
            if (index[i] > 0 && nMaxLength < MAX_QRS_LENGTH && index[i] > 25
                    && index[i] < DataLength - 250) {
                qrs_w[nMaxLength] = index[i];
                nMaxLength++;
            }
        }
        //冒泡排序
        bubbleSort(qrs_w, nMaxLength);
        return nMaxLength;
    }


    /**
     * In-place ascending sort of the first len entries. Each outer pass carries the largest
     * remaining value to position len - 1 - j, so the inner range shrinks by one per pass.
     */
    private static void bubbleSort(int[] qrs_w, int len) {
        int temp;
        for (int j = 0; j < len - 1; j++) {
            //首先将第一次排序的结果存在最后一个
            for (int i = 0; i < len - 1 - j; i++) {
                if (qrs_w[i] > qrs_w[i + 1]) {
                    temp = qrs_w[i];
                    qrs_w[i] = qrs_w[i + 1];
                    qrs_w[i + 1] = temp;
                }
            }

        }
    }



    /**
     * The float count is the byte length divided by four, rounded down, so up to three trailing
     * bytes are ignored. The byte order argument decides how each group of four is read.
     */
    public static float[] bytesToFloats(byte[] bytes, ByteOrder byteOrder) {
        if (bytes == null) {
            return null;
        }
        final FloatBuffer floatBuffer =
                ByteBuffer.wrap(bytes).order(byteOrder).asFloatBuffer();
        final float[] floats = new float[floatBuffer.remaining()];
        floatBuffer.get(floats);
        return floats;
    }


    /**
     * Sums the unsigned bytes from index 2 up to, but not including, the last byte and compares
     * the sum modulo 256 with that last byte. For {0x01, 0x02, 0x10, 0x20, 0x30}, 0x10 + 0x20 =
     * 0x30 equals the final byte, so the check passes.
     */
    public static boolean verifyChecksum(byte[] value) {

        int cal = 0;
        for (int i = 2; i < value.length - 1; i++) {

            int b = value[i] & 0xff;
            cal += b;
        }
        if (cal % 256 == (value[value.length - 1] & 0xff)) {

            return true;
        } else {

            return false;
        }
    }


    /**
     * Returns -1 when the string does not parse as yyyy-MM-dd or lies in the future. Otherwise the
     * year difference drops by one if this year's birthday has not yet come. A difference of 30
     * with the current month before the birth month, or the same month and an earlier day, gives
     * 29.
     */
    public static int calculateAge(String birthDay) {
        int age = 0;

        Date date = DateUtils2.parseDate(birthDay,"yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        if (date == null || cal.getTime().before(date)) {
            return -1;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(date);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;//当前日期在生日之前，年龄减一
                }
            } else {
                age--;//当前月份在生日之前，年龄减一

            }
        }
        return age;
    }


    /**
     * Bytes 3 and 4 hold the payload length, low byte first, and the whole packet must be six
     * bytes longer. With value[3] = 0x04 and value[4] = 0x00, only a 10-byte array passes to the
     * checksum. A null or too-short array throws inside the try and returns false.
     */
    public static boolean isValidPacket(byte[] value){
        try{
            int PDU1 = value[3] & 0xff;
            int PDU2=value[4] & 0xff;
            int PDULength=PDU2*256+PDU1;
            if (value.length != PDULength + 6) {
                Logger.error("\u6570\u636e\u957f\u5ea6\u9519\u8bef ");
                return false;
            }

            return verifyChecksum(value);

        }catch (Exception e){
            Logger.error("\u89e3\u6790\u6570\u636e\u9519\u8bef ");
            return false;
        }
    }

    /**
     * If the asset cannot be opened or read, the initial 1024-byte array of zeros is returned
     * instead of the file contents.
     */
    public static byte[] readAssetBytes(Context mContext ,String modelName){
        byte[] buffer = new byte[1024];
        try {
            InputStream is = mContext.getResources().getAssets().open(modelName);
            buffer = readStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }


    /**
     * Copies the stream in 4 KB chunks until read returns -1, so the whole stream is held in
     * memory. The stream is left open for the caller to close.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int len = 0;
        while((len = inStream.read(buffer)) != -1){
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }













    /*********心电算法转换**************/
    public static String decodeDeltaEcg(String ecgData){

        // Takes 15030 hex characters after the first six, which must yield at least 7515 bytes: 15
        // blocks of 501. Each block decodes to 500 values, 7500 in total, returned as a comma list
        // with a trailing comma.
        String payloadHex = ecgData.substring(6, 15036);

        ArrayList dataList = new ArrayList();
        if (payloadHex != null && !payloadHex.isEmpty()) {
            int e = 0;
            ArrayList linetotal = HexCodec.hexToByteList(payloadHex);
            ArrayList tempMessageList = new ArrayList();
            ArrayList tempNewMessageList = new ArrayList();

            int ecgFullCount;

            for (ecgFullCount = 0; ecgFullCount < 15; ++ecgFullCount) {
                int temp = ecgFullCount * 501;
                tempMessageList = new ArrayList(linetotal.subList(temp, (ecgFullCount + 1) * 501));
                tempNewMessageList = new ArrayList();

                for (e = 0; e < 500; ++e) {

                    // The first two bytes of a block form a 16-bit big-endian start value. Each
                    // later byte below 128 adds itself, and a byte of 128 or more subtracts its
                    // value minus 128. From 256, byte 0x05 gives 261, then 0x83 gives 261 - 131 +
                    // 128 = 258.
                    if (e == 0) {
                        int baseValue = ((Byte) tempMessageList.get(e)).byteValue() & 255;
                        baseValue = (baseValue << 8) + (((Byte) tempMessageList.get(e + 1)).byteValue() & 255);
                        tempNewMessageList.add(baseValue);
                    } else if ((((Byte) tempMessageList.get(e + 1)).byteValue() & 255) < 128) {
                        tempNewMessageList.add(((Integer) tempNewMessageList.get(tempNewMessageList.size() - 1)).intValue() + (((Byte) tempMessageList.get(e + 1)).byteValue() & 255));
                    } else {
                        tempNewMessageList.add(((Integer) tempNewMessageList.get(tempNewMessageList.size() - 1)).intValue() - (((Byte) tempMessageList.get(e + 1)).byteValue() & 255) + 128);
                    }
                }

                dataList.addAll(tempNewMessageList);
            }
            String viewEcgLineString = "";

            for (ecgFullCount = 0; ecgFullCount < dataList.size(); ++ecgFullCount) {
                viewEcgLineString = new StringBuilder().append(viewEcgLineString).append(dataList.get(ecgFullCount)).append(",").toString();
            }

            return viewEcgLineString;
        }


        return null;
    }

    //解析心电数据，每三位十六进制为一个值
    public static String parseEcgHexTrim(String ecgData) {
        // Drops 10 hex characters at the front and 2 at the end, then reads (length - 12) / 3
        // three-character fields, each a value from 0 to 4095. A 22-character frame yields three
        // values. The trailing comma is trimmed, so a frame with no fields makes substring(0, -1)
        // throw.
        StringBuilder viewEcgLineString = new StringBuilder();
        String  payloadHex=ecgData.substring(10, ecgData.length() - 2);
        for (int i = 0; i < (ecgData.length() - 12) / 3; i++) {
            viewEcgLineString.append(Integer.parseInt(payloadHex.substring(3 * i, 3 * i + 3), 16) + ",");
        }
        return viewEcgLineString.toString().substring(0, viewEcgLineString.length() - 1);
    }

    //解析心电数据，每三位十六进制为一个值
    public static String parseEcgHexTrimCopy(String ecgData) {
        // Performs exactly the same steps as parseEcgHexTrim and returns the same string for the
        // same input.
        StringBuilder viewEcgLineString = new StringBuilder();
        String  payloadHex=ecgData.substring(10, ecgData.length() - 2);
        for (int i = 0; i < (ecgData.length() - 12) / 3; i++) {
            viewEcgLineString.append(Integer.parseInt(payloadHex.substring(3 * i, 3 * i + 3), 16) + ",");
        }
        return viewEcgLineString.toString().substring(0, viewEcgLineString.length() - 1);
    }


    //解析心电数据，每三位十六进制为一个值
    public static String parseEcgHexKeepTail(String ecgData) {
        // Drops four characters at the end instead of two but keeps the field count of (length -
        // 12) / 3. It also leaves the trailing comma in place.
        StringBuilder viewEcgLineString = new StringBuilder();

        String  payloadHex=ecgData.substring(10, ecgData.length() - 4);
        for (int i = 0; i < (ecgData.length() - 12) / 3; i++) {
            viewEcgLineString.append(Integer.parseInt(payloadHex.substring(3 * i, 3 * i + 3), 16) + ",");
        }
        return viewEcgLineString.toString();
    }


    /**
     * Each 3-character field is centred by subtracting 2048 before filtering, and filter adds 2048
     * back, so outputs stay near the 0 to 4095 range. The result always has 22 values and a
     * trailing comma. It depends on the shared delay line, so the same frame gives different
     * output on repeated calls.
     */
    public static String filterEcgHex(String ecgData) {
        StringBuilder viewEcgLineString = new StringBuilder();
        int sig = 0;
        int[] da= new int[22];
        int[] centered= new int[22];
        int[] out;
        String  payloadHex=ecgData.substring(10, ecgData.length() - 4);
        for (int i = 0; i < (ecgData.length() - 14) / 3; i++) {
            da[i] = Integer.parseInt(payloadHex.substring(3 * i, 3 * i + 3), 16);
            centered[i] = da[i] - 2048;
        }
        out=filter(centered);
        for (int i = 0; i < out.length; i++) {
            sig = out[i];
            viewEcgLineString.append(sig + ",");

            Logger.debug("filter","  da[i]  "+da[i]+" out[i]  "+out[i]);
        }



        return viewEcgLineString.toString();
    }





    //解析心电数据，每三位十六进制为一个值
    public static String parseEcgHexHeader(String ecgData) {
        // Reads the 60 hex characters from index 10 to 69 as exactly 20 three-character values, so
        // the input must be at least 70 characters long.
        String  payloadHex=ecgData.substring(10, 70);
        StringBuilder viewEcgLineString = new StringBuilder();
        for (int i = 0; i < payloadHex.length() / 3; i++) {
            viewEcgLineString.append(Integer.parseInt(payloadHex.substring(3 * i, 3 * i + 3), 16) + ",");
        }
        return viewEcgLineString.toString();
    }

    /**
     * 缓存目录写入二进制文件
     * @param dir 路径
     * @param filename  文件名
     * @param samples 要写入的数据，每个值写为两个字节
     * @return 是否写入成功
     */
    public static boolean writeEcgFile(String dir,String filename, int[] samples,
                                       FragmentActivity context) {
        // writeChar stores each int as two bytes, high byte first, keeping only its low 16 bits,
        // so -1 becomes 0xFFFF and 70000 becomes 4464. A folder that could not be created surfaces
        // as an IOException when opening the file, which returns false.
        try {
            File folder=new File(FileUtils.getCachePath(context)+dir);
            if(!folder.exists()){
                folder.mkdirs();
            }

            File ecgFile=new File(FileUtils.getCachePath(context)+dir,filename);

            FileOutputStream out = new FileOutputStream(ecgFile);
            DataOutputStream d = new DataOutputStream(new BufferedOutputStream(out));

            for (int i = 0; i < samples.length; i++) {
                d.writeChar(samples[i]);
            }
            d.flush();
            d.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }



}
