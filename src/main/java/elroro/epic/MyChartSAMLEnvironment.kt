/*
 * Holds the test, stage and production URLs of the MyChart SAML environment.
 */
package elroro.epic

import com.fasterxml.jackson.annotation.JsonProperty

data class MyChartSAMLEnvironment(
    @JsonProperty("testUrl")
    val testUrl: String,
    @JsonProperty("stageUrl")
    val stageUrl: String,
    @JsonProperty("prodUrl")
    val prodUrl: String
)
