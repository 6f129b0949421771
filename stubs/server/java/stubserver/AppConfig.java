/*
 * Stand-in for the app's remote config (config_android.json: ad settings and the latest database
 * version per language) and for the sale-off service, both answered from StubServer.State: no sale
 * and database versions 0 unless a test sets others.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class AppConfig {

    private static final String[] DB_LANGUAGES = {"vi", "en", "es", "fr", "ko", "cn", "tw", "ja"};

    private AppConfig() {
    }

    static void register(StubServer server) {
        StubServer.State state = server.state;
        for (String host : new String[]{"data.config-host.example", "data.dunno.ai"}) {
            server.route("GET", host, "/databases/config_android.json", r -> {
                Map<String, Object> adsProb = new LinkedHashMap<>();
                adsProb.put("banner", 0);
                adsProb.put("interstitial", 0);
                adsProb.put("adpress", 3600 * 1000);
                adsProb.put("intervalAdsInter", 5 * 60 * 1000);
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("adsProb", adsProb);
                config.put("premiumProb", state.premiumProb);
                for (String lang : DB_LANGUAGES) config.put("db_" + lang, state.dbVersions.getOrDefault(lang, 0));
                return StubServer.Response.json(config);
            });
        }
        for (String host : new String[]{"api.saleoff.example", "api.dunno.ai"}) {
            server.route("GET", host, "/api/saleoff", r -> {
                int percent = state.salePercent;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                List<Map<String, Object>> packages = new ArrayList<>();
                if (percent > 0) {
                    for (String premium : new String[]{"forever", "1_year", "3_months"}) {
                        Map<String, Object> p = new LinkedHashMap<>();
                        p.put("premium", premium);
                        p.put("percent", percent);
                        packages.add(p);
                    }
                }
                Map<String, Object> sale = new LinkedHashMap<>();
                sale.put("country", "");
                sale.put("language", r.query.getOrDefault("lang", "en"));
                sale.put("sale", String.valueOf(percent));
                sale.put("version", state.appVersion);
                sale.put("title", percent > 0 ? "Sale off " + percent + "%" : "");
                sale.put("description", "");
                sale.put("link", "");
                sale.put("active", percent > 0 ? 1 : 0);
                // no sale: no dates, which the app reads as "not a sale"
                sale.put("start", percent > 0 ? format.format(new Date(now - TimeUnit.DAYS.toMillis(2))) : null);
                sale.put("end", percent > 0 ? format.format(new Date(now + TimeUnit.DAYS.toMillis(2))) : null);
                sale.put("sale_package", packages);
                return StubServer.Response.json(sale);
            });
        }
    }
}
