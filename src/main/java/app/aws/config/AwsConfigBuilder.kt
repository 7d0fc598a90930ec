/*
 * Builds the AWS mobile SDK configuration in memory instead of from a bundled file, picking the
 * Cognito identity pool and region from the device's default language. Each call to
 * buildCredentials assembles a fresh JSONObject tree holding Version, an empty IdentityManager
 * default and CredentialsProvider → CognitoIdentity → Default, then wraps it in AWSConfiguration.
 */
package app.aws.config

import com.amazonaws.mobile.config.AWSConfiguration

import org.json.JSONObject

import java.util.Locale

object AwsConfigBuilder {

    fun buildCredentials(): AWSConfiguration {
        val awsConfigJson = JSONObject()
        awsConfigJson.put("Version", "1.0")
        awsConfigJson.put("IdentityManager", JSONObject().apply {
            put("Default", JSONObject())
        })

        val credentialsProviderJson = JSONObject()
        val cognitoIdentityJson = JSONObject()


        // 默认账号
        val defaultAccount = JSONObject()

        // Only the language code is compared, so any Chinese locale, whatever its country, matches
        // the Locale.CHINA branch.
        val pool = Locale.getDefault().language

        when (pool) {
            Locale.CHINA.language -> {
                defaultAccount.apply {
                    put("PoolId", "us-west-1:00000000-0000-0000-0000-000000000000")
                    put("Region", "us-west-1")
                }

            }

            Locale.ENGLISH.language -> {

                defaultAccount.apply {
                    put("PoolId", "us-west-1:00000000-0000-0000-0000-000000000000")
                    put("Region", "us-west-1")
                }
            }

            // Japanese is the only language that switches to ap-northeast-1; Chinese, English and
            // every other language get us-west-1.
            Locale.JAPAN.language -> {
                defaultAccount.apply {
                    put("PoolId", "ap-northeast-1:00000000-0000-0000-0000-000000000000")
                    put("Region", "ap-northeast-1")
                }
            }

            else -> {
                defaultAccount.apply {
                    put("PoolId", "us-west-1:00000000-0000-0000-0000-000000000000")
                    put("Region", "us-west-1")
                }
            }
        }

        // The nesting must match what AWSConfiguration reads, or no default credentials provider
        // is found.
        cognitoIdentityJson.put("Default", defaultAccount)
        credentialsProviderJson.put("CognitoIdentity", cognitoIdentityJson)

        awsConfigJson.put("CredentialsProvider", credentialsProviderJson)
        return AWSConfiguration(awsConfigJson)
    }
}
