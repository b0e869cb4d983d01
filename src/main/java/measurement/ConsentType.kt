/*
 * Names the four consent types as a plain enum with no properties.
 */
package measurement

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
