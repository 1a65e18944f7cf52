// Stand-in for the region picker module's WheelBaseActivity (wheel.activity), which can't be
// had: holds the chosen province, city and district in static fields that the address form
// reads and seeds, and loads the province/city/district list from the class path resource
// /wheel/regions.txt (lines "province|city|district,district,...").
package wheel.activity;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WheelBaseActivity extends Activity {

    public static String mCurrentProviceName;
    public static String mCurrentCityName;
    public static String mCurrentDistrictName;

    /** province -> city -> districts, in file order. */
    protected Map<String, Map<String, List<String>>> regions =
            new LinkedHashMap<String, Map<String, List<String>>>();

    protected void loadRegions() throws IOException {
        InputStream in = getClass().getResourceAsStream("/wheel/regions.txt");
        if (in == null) {
            throw new IOException("wheel/regions.txt is not on the class path");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|");
                if (parts.length != 3) {
                    continue;
                }
                Map<String, List<String>> cities = regions.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<String, List<String>>();
                    regions.put(parts[0], cities);
                }
                List<String> districts = new ArrayList<String>();
                for (String d : parts[2].split(",")) {
                    if (d.trim().length() > 0) {
                        districts.add(d.trim());
                    }
                }
                cities.put(parts[1], districts);
            }
        } finally {
            reader.close();
        }
    }
}
