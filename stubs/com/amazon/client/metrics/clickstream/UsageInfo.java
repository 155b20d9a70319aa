// Stand-in for the client-metrics library: page/usage description of a clickstream event.
package com.amazon.client.metrics.clickstream;

public class UsageInfo {
    private final String pageType;
    private final String subPageType;
    private final String teamName;
    private final String site;

    public UsageInfo(String pageType, String subPageType, String teamName, String site) {
        this.pageType = pageType;
        this.subPageType = subPageType;
        this.teamName = teamName;
        this.site = site;
    }

    @Override
    public String toString() {
        return pageType + "/" + subPageType + "/" + teamName + "/" + site;
    }
}
