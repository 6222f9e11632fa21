/*
 * Builds each consent document's address by appending a fixed path to the one H5_HOST constant, so
 * changing the host moves every page together. The functions take no input and depend on nothing
 * else.
 */
package com.zaltatro.composesinger.ui.splash

/**
 * The H5 pages of the documents that the privacy consent links to.
 */
class PolicyUrls {
    companion object {
        private const val H5_HOST = "https://h5.app.example"

        fun getUserAgreementUrl() = "$H5_HOST/agreement/index.html"

        fun getPrivacyPolicyUrl() = "$H5_HOST/privacy/v-60e74120/index.html"

        fun getPersonalInfoListUrl() = "$H5_HOST/privacy/personal-info-list/index.html"

        fun getPermissionUrl() = "$H5_HOST/privacy/permission/index.html"

        fun getThirdPartyShareUrl() = "$H5_HOST/privacy/third-party-share/index.html"

        fun getChildrenPrivacyUrl() = "$H5_HOST/privacy/children/index.html"
    }
}
