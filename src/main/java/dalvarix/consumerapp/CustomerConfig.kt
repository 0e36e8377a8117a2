/*
 * Resolves per-flavor settings for the consumer app from the build flavor string.
 * ConsumerAppFlavor.detect maps BuildConfig.FLAVOR onto an enum constant and folds some flavor
 * strings that end in HMS into their plain counterparts. Most properties of the outer companion
 * then switch on that constant to pick a host, base URL, package name, app name, device name, API
 * URL or set of login handlers. Every property is a getter, so detect runs again on each read and
 * nothing is cached. buildType and isHms read the raw flavor string instead, and isEnvEnabled
 * combines isHms with GlobalEnvSettings.
 */
package dalvarix.consumerapp

import app.login.FacebookLogin
import app.login.SocialLogin
import com.dalvarix.storeadapter.GlobalEnvSettings
import java.util.Locale

/**
 * Holds no instance state; all configuration is reached through the companion objects, so the
 * class itself is never instantiated by the code shown.
 */
internal class CustomerConfig {
    /**
     * One constant per supported flavor string. The prefix qa, pre or prd marks the environment,
     * and the rest names the brand and market. This prefix is what isProduction and buildType rely
     * on.
     */
    enum class ConsumerAppFlavor {
        preConsumerApp,
        preDemo1,
        preNewYorkPizza,
        prdNewYorkPizza,
        preNewYorkPizzaDE,
        prdNewYorkPizzaDE,
        qaPizzaHutES,
        prePizzaHutES,
        prdPizzaHutES,
        preApacheRoI,
        prdApacheRoI,
        preApacheNI,
        prdApacheNI,
        preTrentaPizza,
        prdTrentaPizza,
        preTelePizzaES,
        prdTelePizzaES,
        prePizzaHutMX,
        prdPizzaHutMX,
        preNewYorkPizzaBE,
        prdNewYorkPizzaBE,
        preBakkerBartNL,
        prdBakkerBartNL,
        prdTelePizzaPT,
        prdHerbiesPizzaUK,
        /**
         * Fallback returned by detect for any flavor string it does not recognise. Every when
         * below sends it to its else branch.
         */
        none;

        /**
         * Environment tier derived by buildType from the raw flavor string rather than from the
         * detected constant.
         */
        enum class FlavorBuildType {
            QA,
            PRE,
            PRD,
        }

        companion object {
            // HMS build flavors map to the same flavor as their non-HMS counterpart
            fun detect(): ConsumerAppFlavor {
                // Exact, case-sensitive string comparisons tested top to bottom; the first match
                // wins. A flavor string not listed here, including an HMS variant of a flavor that
                // has no HMS alternative in this chain, falls through to none.
                return if (BuildConfig.FLAVOR == "preConsumerApp") {
                    preConsumerApp
                } else if (BuildConfig.FLAVOR == "preNewYorkPizza") {
                    preNewYorkPizza
                } else if (BuildConfig.FLAVOR == "prdNewYorkPizza") {
                    prdNewYorkPizza
                } else if (BuildConfig.FLAVOR == "preNewYorkPizzaDE") {
                    preNewYorkPizzaDE
                } else if (BuildConfig.FLAVOR == "prdNewYorkPizzaDE") {
                    prdNewYorkPizzaDE
                } else if (BuildConfig.FLAVOR == "prePizzaHutES" || BuildConfig.FLAVOR == "prePizzaHutESHMS") {
                    prePizzaHutES
                } else if (BuildConfig.FLAVOR == "qaPizzaHutES" || BuildConfig.FLAVOR == "qaPizzaHutESHMS") {
                    qaPizzaHutES
                } else if (BuildConfig.FLAVOR == "prdPizzaHutES" || BuildConfig.FLAVOR == "prdPizzaHutESHMS") {
                    prdPizzaHutES
                } else if (BuildConfig.FLAVOR == "preDemo1") {
                    preDemo1
                } else if (BuildConfig.FLAVOR == "preApacheRoI") {
                    preApacheRoI
                } else if (BuildConfig.FLAVOR == "prdApacheRoI") {
                    prdApacheRoI
                } else if (BuildConfig.FLAVOR == "preApacheNI") {
                    preApacheNI
                } else if (BuildConfig.FLAVOR == "prdApacheNI") {
                    prdApacheNI
                } else if (BuildConfig.FLAVOR == "preTrentaPizza") {
                    preTrentaPizza
                } else if (BuildConfig.FLAVOR == "prdTrentaPizza") {
                    prdTrentaPizza
                } else if (BuildConfig.FLAVOR == "preTelePizzaES" || BuildConfig.FLAVOR == "preTelePizzaESHMS") {
                    preTelePizzaES
                } else if (BuildConfig.FLAVOR == "prdTelePizzaES" || BuildConfig.FLAVOR == "prdTelePizzaESHMS") {
                    prdTelePizzaES
                } else if (BuildConfig.FLAVOR == "prePizzaHutMX" || BuildConfig.FLAVOR == "prePizzaHutMXHMS") {
                    prePizzaHutMX
                } else if (BuildConfig.FLAVOR == "prdPizzaHutMX" || BuildConfig.FLAVOR == "prdPizzaHutMXHMS") {
                    prdPizzaHutMX
                } else if (BuildConfig.FLAVOR == "preNewYorkPizzaBE") {
                    preNewYorkPizzaBE
                } else if (BuildConfig.FLAVOR == "prdNewYorkPizzaBE") {
                    prdNewYorkPizzaBE
                } else if (BuildConfig.FLAVOR == "preBakkerBartNL") {
                    preBakkerBartNL
                } else if (BuildConfig.FLAVOR == "prdBakkerBartNL") {
                    prdBakkerBartNL
                } else if (BuildConfig.FLAVOR == "prdTelePizzaPT" || BuildConfig.FLAVOR == "prdTelePizzaPTHMS") {
                    prdTelePizzaPT
                } else if (BuildConfig.FLAVOR == "prdHerbiesPizzaUK") {
                    prdHerbiesPizzaUK
                } else {
                    // Unknown flavors land here instead of throwing, so callers always get a
                    // constant back.
                    none
                }
            }

            /**
             * Lowercases the flavor and checks its prefix. prePizzaHutESHMS gives PRE,
             * prdTelePizzaPTHMS gives PRD, and anything else becomes QA, including qa flavors and
             * any unrecognised string.
             */
            val buildType get() = BuildConfig.FLAVOR.lowercase().run {
                when {
                    // The pre test comes first. Since pre and prd share only the letter p, the
                    // order does not change any result.
                    startsWith("pre") -> FlavorBuildType.PRE
                    startsWith("prd") -> FlavorBuildType.PRD
                    else -> FlavorBuildType.QA
                }
            }
        }
    }

    companion object {
        /**
         * Reads the detected constant, not the raw string. HMS variants therefore count as
         * production when their plain counterpart is prd, and none gives false because its name
         * does not contain prd.
         */
        val isProduction get() =
            ConsumerAppFlavor.detect().toString().lowercase(Locale.ROOT).contains("prd")

        /**
         * True only when the lowercased baseUrl contains the vendor domain. That holds for exactly
         * three flavors, the qa1, qa4 and dm1 hosts. For none, baseUrl is empty, so the result is
         * false.
         */
        val isInternalHost get() =
            baseUrl.lowercase().contains("vendor.example")

        /**
         * On HMS builds the nested if always yields enabled: when both flags are true it returns
         * true, and otherwise it returns enabled itself. Non-HMS builds use allowed alone.
         * GlobalEnvSettings.requireInstance is called again for each flag read.
         */
        val isEnvEnabled: Boolean get() =
            if (isHms) {
                if (GlobalEnvSettings.requireInstance().enabled && GlobalEnvSettings.requireInstance().allowed)
                    true
                else
                    GlobalEnvSettings.requireInstance().enabled
            } else {
                // The non-HMS path ignores enabled entirely.
                GlobalEnvSettings.requireInstance().allowed
            }

        /**
         * Nullable String: only preConsumerApp gets an API URL, and every other flavor, including
         * none, gets null, which callers must handle.
         */
        val apiUrl get() = when(ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preConsumerApp -> "https://qa1-ecom-cms.vendor.example/api/"
            else -> null
        }

        /**
         * Built from host on each read. For none, host is empty, so the result is the scheme
         * followed directly by /health with no host part.
         */
        val healthUrl get() =
            "https://${host}/health"

        /**
         * Returns a new array on every read. The ten listed flavors get no social login handlers,
         * and every other flavor, including none, gets a single newly created handler.
         */
        val authHandlers: Array<SocialLogin> get() =
            when(ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.qaPizzaHutES,
                ConsumerAppFlavor.prePizzaHutES,
                ConsumerAppFlavor.prdPizzaHutES,
                ConsumerAppFlavor.preTelePizzaES,
                ConsumerAppFlavor.prdTelePizzaES,
                ConsumerAppFlavor.prePizzaHutMX,
                ConsumerAppFlavor.prdPizzaHutMX,
                ConsumerAppFlavor.preBakkerBartNL,
                ConsumerAppFlavor.prdTelePizzaPT,
                ConsumerAppFlavor.prdHerbiesPizzaUK -> emptyArray()
                else -> arrayOf(FacebookLogin())
            }

        /**
         * Bare host name without scheme or path, used by healthUrl. It lists every constant except
         * none, which maps to an empty string. Keep it in step with baseUrl when adding a flavor.
         */
        val host get() =
            when(ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.preConsumerApp -> "qa1-app.vendor.example"
                ConsumerAppFlavor.preNewYorkPizza -> "pre-app.brand-a-nl.example"
                ConsumerAppFlavor.prdNewYorkPizza -> "app.brand-a-nl.example"
                ConsumerAppFlavor.preNewYorkPizzaDE -> "pre-app.brand-a-de.example"
                ConsumerAppFlavor.prdNewYorkPizzaDE -> "app.brand-a-de.example"
                ConsumerAppFlavor.qaPizzaHutES -> "qa4-consumerapp-www.vendor.example"
                ConsumerAppFlavor.prePizzaHutES -> "pre-consumerapp-www.brand-b-es.example"
                ConsumerAppFlavor.prdPizzaHutES -> "consumerapp-www.brand-b-es.example"
                ConsumerAppFlavor.preDemo1 -> "dm1-app.vendor.example"
                ConsumerAppFlavor.preApacheRoI -> "prelive-app.brand-c-ie.example"
                ConsumerAppFlavor.prdApacheRoI -> "webapp.brand-c-ie.example"
                ConsumerAppFlavor.preApacheNI -> "prelive-app.brand-c-uk.example"
                ConsumerAppFlavor.prdApacheNI -> "webapp.brand-c-uk.example"
                ConsumerAppFlavor.preTrentaPizza -> "pre-app.brand-d-ro.example"
                ConsumerAppFlavor.prdTrentaPizza -> "app.brand-d-ro.example"
                ConsumerAppFlavor.preTelePizzaES -> "vnd-pre-app.brand-e-es.example"
                ConsumerAppFlavor.prdTelePizzaES -> "vnd-app.brand-e-es.example"
                ConsumerAppFlavor.prePizzaHutMX -> "pre-consumerapp-www.brand-b-mx.example"
                ConsumerAppFlavor.prdPizzaHutMX -> "consumerapp-www.brand-b-mx.example"
                ConsumerAppFlavor.preNewYorkPizzaBE -> "pre-app.brand-a-be.example"
                ConsumerAppFlavor.prdNewYorkPizzaBE -> "app.brand-a-be.example"
                ConsumerAppFlavor.prdTelePizzaPT -> "prd-webapp.brand-e-pt.example"
                ConsumerAppFlavor.prdHerbiesPizzaUK -> "webapp.brand-g-uk.example"
                // Both tiers of this brand share the same host, so pre and prd builds of it talk
                // to one server.
                ConsumerAppFlavor.preBakkerBartNL,
                ConsumerAppFlavor.prdBakkerBartNL -> "webapp.brand-f-nl.example"
                else -> ""
            }

        val baseUrl get() =
            when(ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.preConsumerApp -> "https://qa1-app.vendor.example"
                ConsumerAppFlavor.preNewYorkPizza -> "https://pre-app.brand-a-nl.example"
                ConsumerAppFlavor.prdNewYorkPizza -> "https://app.brand-a-nl.example"
                ConsumerAppFlavor.preNewYorkPizzaDE -> "https://pre-app.brand-a-de.example"
                ConsumerAppFlavor.prdNewYorkPizzaDE -> "https://app.brand-a-de.example"
                ConsumerAppFlavor.qaPizzaHutES -> "https://qa4-consumerapp-www.vendor.example"
                ConsumerAppFlavor.prePizzaHutES -> "https://pre-consumerapp-www.brand-b-es.example"
                ConsumerAppFlavor.prdPizzaHutES -> "https://consumerapp-www.brand-b-es.example"
                ConsumerAppFlavor.preDemo1 -> "https://dm1-app.vendor.example"
                ConsumerAppFlavor.preApacheRoI -> "https://prelive-app.brand-c-ie.example"
                ConsumerAppFlavor.prdApacheRoI -> "https://webapp.brand-c-ie.example"
                ConsumerAppFlavor.preApacheNI -> "https://prelive-app.brand-c-uk.example"
                ConsumerAppFlavor.prdApacheNI -> "https://webapp.brand-c-uk.example"
                ConsumerAppFlavor.preTrentaPizza -> "https://pre-app.brand-d-ro.example"
                ConsumerAppFlavor.prdTrentaPizza -> "https://app.brand-d-ro.example"
                // Carries a path segment after the host, unlike the other entries, so code that
                // appends paths to baseUrl gets them after this segment.
                ConsumerAppFlavor.preTelePizzaES -> "https://vnd-pre-app.brand-e-es.example/comida-a-domicilio"
                ConsumerAppFlavor.prdTelePizzaES -> "https://vnd-app.brand-e-es.example/comida-a-domicilio"
                ConsumerAppFlavor.prePizzaHutMX -> "https://pre-consumerapp-www.brand-b-mx.example"
                ConsumerAppFlavor.prdPizzaHutMX -> "https://consumerapp-www.brand-b-mx.example"
                ConsumerAppFlavor.preNewYorkPizzaBE -> "https://pre-app.brand-a-be.example"
                ConsumerAppFlavor.prdNewYorkPizzaBE -> "https://app.brand-a-be.example"
                ConsumerAppFlavor.prdTelePizzaPT -> "https://prd-webapp.brand-e-pt.example"
                ConsumerAppFlavor.prdHerbiesPizzaUK -> "https://webapp.brand-g-uk.example"
                ConsumerAppFlavor.preBakkerBartNL,
                ConsumerAppFlavor.prdBakkerBartNL -> "https://webapp.brand-f-nl.example"
                else -> ""
            }

        /**
         * Pre and prd builds of a brand share one identifier. For four brands, HMS builds return a
         * separate fixed identifier in place of the package-style name, chosen by isHms rather
         * than by the detected constant. preDemo1, both BakkerBart flavors and none fall through
         * to an empty string.
         */
        val packageName get() = when(ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preConsumerApp,
            ConsumerAppFlavor.preNewYorkPizza,
            ConsumerAppFlavor.prdNewYorkPizza -> "com.example.brand_a_nl"
            ConsumerAppFlavor.preNewYorkPizzaDE,
            ConsumerAppFlavor.prdNewYorkPizzaDE -> "com.example.brand_a_de.prd"
            ConsumerAppFlavor.qaPizzaHutES,
            ConsumerAppFlavor.prePizzaHutES,
            ConsumerAppFlavor.prdPizzaHutES -> if (isHms) "C000000001" else "com.example.brand_b_es.prd"
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI -> "com.example.brand_c_ie"
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI -> "com.example.brand_c_ni.prd"
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza -> "com.example.brand_d.prd"
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES -> if (isHms) "C000000002" else "com.example.brand_e_es.prd"
            ConsumerAppFlavor.prePizzaHutMX,
            ConsumerAppFlavor.prdPizzaHutMX -> if (isHms) "C000000003" else "com.example.brand_b_mx.prd"
            ConsumerAppFlavor.preNewYorkPizzaBE,
            ConsumerAppFlavor.prdNewYorkPizzaBE -> "com.example.brand_a_be.prd"
            ConsumerAppFlavor.prdTelePizzaPT -> if (isHms) "C000000004" else "com.example.brand_e_pt.prd"
            ConsumerAppFlavor.prdHerbiesPizzaUK-> "com.example.brand_g_uk.prd"
            else -> ""
        }

        /**
         * Name per flavor, with a _Pre or _QA suffix on non-production tiers. preConsumerApp and
         * none are not listed and get the generic default.
         */
        val appName get() = when(ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preNewYorkPizza -> "VND_ConsumerApp_BRA_Pre"
            ConsumerAppFlavor.prdNewYorkPizza -> "VND_ConsumerApp_BRA"
            ConsumerAppFlavor.preNewYorkPizzaDE -> "VND_ConsumerApp_BRADE_Pre"
            ConsumerAppFlavor.prdNewYorkPizzaDE -> "VND_ConsumerApp_BRADE"
            ConsumerAppFlavor.qaPizzaHutES -> "VND_ConsumerApp_BRB_ES_QA"
            ConsumerAppFlavor.prePizzaHutES -> "VND_ConsumerApp_BRB_ES_Pre"
            ConsumerAppFlavor.prdPizzaHutES -> "VND_ConsumerApp_BRB_ES"
            ConsumerAppFlavor.preDemo1 -> "VND_ConsumerApp_Demo1_Pre"
            ConsumerAppFlavor.preApacheRoI -> "VND_ConsumerApp_BRC_ROI_Pre"
            ConsumerAppFlavor.prdApacheRoI -> "VND_ConsumerApp_BRC_ROI"
            ConsumerAppFlavor.preApacheNI -> "VND_ConsumerApp_BRC_NI_Pre"
            ConsumerAppFlavor.prdApacheNI -> "VND_ConsumerApp_NI_ROI"
            ConsumerAppFlavor.preTrentaPizza -> "VND_ConsumerApp_BRD_Pre"
            ConsumerAppFlavor.prdTrentaPizza -> "VND_ConsumerApp_BRD"
            ConsumerAppFlavor.preTelePizzaES -> "VND_ConsumerApp_BREES_Pre"
            ConsumerAppFlavor.prdTelePizzaES -> "VND_ConsumerApp_BREES"
            ConsumerAppFlavor.prePizzaHutMX -> "VND_ConsumerApp_BRB_MX_Pre"
            ConsumerAppFlavor.prdPizzaHutMX -> "VND_ConsumerApp_BRB_MX"
            ConsumerAppFlavor.preNewYorkPizzaBE -> "VND_ConsumerApp_BRABE_Pre"
            ConsumerAppFlavor.prdNewYorkPizzaBE -> "VND_ConsumerApp_BRABE"
            ConsumerAppFlavor.preBakkerBartNL -> "VND_ConsumerApp_BRFNL_Pre"
            ConsumerAppFlavor.prdBakkerBartNL -> "VND_ConsumerApp_BRFNL"
            ConsumerAppFlavor.prdTelePizzaPT -> "VND_ConsumerApp_BREPT"
            ConsumerAppFlavor.prdHerbiesPizzaUK -> "VND_ConsumerApp_BRGUK"
            else -> "VND_ConsumerApp"
        }

        /**
         * Mirrors appName with a _Device suffix for each flavor. The unlisted flavors,
         * preConsumerApp and none, again get the generic default, so keep both tables in step when
         * adding a flavor.
         */
        val deviceName get() = when(ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preNewYorkPizza -> "VND_ConsumerApp_BRA_Pre_Device"
            ConsumerAppFlavor.prdNewYorkPizza -> "VND_ConsumerApp_BRA_Device"
            ConsumerAppFlavor.preNewYorkPizzaDE -> "VND_ConsumerApp_BRADE_Pre_Device"
            ConsumerAppFlavor.prdNewYorkPizzaDE -> "VND_ConsumerApp_BRADE_Device"
            ConsumerAppFlavor.qaPizzaHutES -> "VND_ConsumerApp_BRB_ES_QA_Device"
            ConsumerAppFlavor.prePizzaHutES -> "VND_ConsumerApp_BRB_ES_Pre_Device"
            ConsumerAppFlavor.prdPizzaHutES -> "VND_ConsumerApp_BRB_ES_Device"
            ConsumerAppFlavor.preDemo1 -> "VND_ConsumerApp_Demo1_Pre_Device"
            ConsumerAppFlavor.preApacheRoI -> "VND_ConsumerApp_BRC_ROI_Pre_Device"
            ConsumerAppFlavor.prdApacheRoI -> "VND_ConsumerApp_BRC_ROI_Device"
            ConsumerAppFlavor.preApacheNI -> "VND_ConsumerApp_BRC_NI_Pre_Device"
            ConsumerAppFlavor.prdApacheNI -> "VND_ConsumerApp_BRC_NI_Device"
            ConsumerAppFlavor.preTrentaPizza -> "VND_ConsumerApp_BRD_Pre_Device"
            ConsumerAppFlavor.prdTrentaPizza -> "VND_ConsumerApp_BRD_Device"
            ConsumerAppFlavor.preTelePizzaES -> "VND_ConsumerApp_BREES_Pre_Device"
            ConsumerAppFlavor.prdTelePizzaES -> "VND_ConsumerApp_BREES_Device"
            ConsumerAppFlavor.prePizzaHutMX -> "VND_ConsumerApp_BRB_MX_Pre_Device"
            ConsumerAppFlavor.prdPizzaHutMX -> "VND_ConsumerApp_BRB_MX_Device"
            ConsumerAppFlavor.preNewYorkPizzaBE -> "VND_ConsumerApp_BRABE_Pre_Device"
            ConsumerAppFlavor.prdNewYorkPizzaBE -> "VND_ConsumerApp_BRABE_Device"
            ConsumerAppFlavor.preBakkerBartNL -> "VND_ConsumerApp_BRFNL_Pre_Device"
            ConsumerAppFlavor.prdBakkerBartNL -> "VND_ConsumerApp_BRFNL_Device"
            ConsumerAppFlavor.prdTelePizzaPT -> "VND_ConsumerApp_BREPT_Device"
            ConsumerAppFlavor.prdHerbiesPizzaUK -> "VND_ConsumerApp_BRGUK_Device"
            else -> "VND_ConsumerApp_Device"
        }

        /**
         * A case-insensitive substring test on the raw flavor string. It matches any flavor
         * containing those three letters anywhere, not only the HMS suffix.
         */
        val isHms get() =
            BuildConfig.FLAVOR.lowercase().contains("hms")
    }
}
