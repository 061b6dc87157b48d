// Stand-in for androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
// (androidx.privacysandbox.ads:ads-adservices, on Google's Maven only), under the name the code uses.
// The code only names the type.
package app.adservices;

public final class DeletionRequest {
}
