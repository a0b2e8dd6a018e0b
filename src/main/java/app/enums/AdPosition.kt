/*
 * Names the ad placement slots; each label repeats its entry name and is not stored.
 */
package app.enums

enum class AdPosition(label:String) {
    ArticleRecommendBanner("ArticleRecommendBanner"),
    ArticleDetailBanner("ArticleDetailBanner"),
    PopUp("PopUp"),
    HomePageGif("HomePageGif"),
}
