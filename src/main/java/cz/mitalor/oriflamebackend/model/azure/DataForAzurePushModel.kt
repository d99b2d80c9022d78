package cz.mitalor.oriflamebackend.model.azure

import com.google.gson.annotations.SerializedName

/**
 * Model used for Azure microservice
 * It is used for register new Azure token

 * @property templateKey templateKey
 * @property applicationKey applicationKey
 * @property platform platform
 * @property registrationId registrationId
 * @property deviceToken deviceToken
 * @property tags tags
 * @property userId userId
 */
class DataForAzurePushModel() {

    /**
     * Keys are PascalCase through the annotations, so Kotlin names may change but these strings
     * must not.
     */
    @SerializedName("TemplateKey")
    var templateKey: String? = null

    @SerializedName("ApplicationKey")
    var applicationKey: String? = null

    /**
     * Stays 0 when the key is absent or the no-argument constructor is used.
     */
    @SerializedName("Platform")
    var platform: Int = 0

    @SerializedName("RegistrationId")
    var registrationId: String? = null

    @SerializedName("DeviceToken")
    var deviceToken: String? = null

    @SerializedName("Tags")
    var tags: Array<String>? = null

    @SerializedName("UserId")
    var userId: String? = null

    /**
     * Sets every field at once; the no-argument constructor leaves strings and tags null for Gson.
     */
    constructor(templateKey: String?,
                applicationKey: String?,
                platform: Int,
                registrationId: String?,
                deviceToken: String?,
                tags: Array<String>?,
                userId: String?
    ) : this() {
        this.templateKey = templateKey
        this.applicationKey = applicationKey
        this.platform = platform
        this.registrationId = registrationId
        this.deviceToken = deviceToken
        this.tags = tags
        this.userId = userId
    }


}
