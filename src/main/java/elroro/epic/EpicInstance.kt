/*
 * Holds one Epic instance as Jackson reads it from JSON, with its regions and its MyChart SSO and
 * SAML URL sets.
 */
package elroro.epic

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EpicInstance(
    @JsonProperty("descriptiveName")
    val descriptiveName: String,
    @JsonProperty("systemName")
    val systemName: String,
    @JsonProperty("orgID")
    val orgID: String,
    @JsonProperty("regions")
    val regions: List<EpicRegion>,

    @JsonProperty("myChartSSOEnvironment")
    val myChartSSOEnvironment: MyChartSSOEnvironment,
    @JsonProperty("myChartSAMLEnvironment")
    val myChartSAMLEnvironment: MyChartSAMLEnvironment
)
