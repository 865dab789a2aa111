/*
 * Requests a license from a vendor web service and saves it to a directory. handle validates the
 * request parameters and builds a GET URL whose parameters depend on whether a product key was
 * given. It then calls downloadLicense for the response text, checks that the text begins with
 * REGEDIT4 and writes it to a .lic file named after the product license name. Each validation,
 * download or write failure is raised as an AirtableException.
 */
package VelbeVan;

final class LicenseActivator {

    public String getName() {
        return null;
    }

    public void handle(ConnectRequest request) throws AirtableException {
        String name = request.getParameter("Name");
        String email = request.getParameter("Email");
        String serialnumber = request.getParameter("ProductKey");
        String fileLocation = request.getParameter("FileLocation");
        // A missing or empty product key selects a trial request, and only trial requests require
        // Name and Email.
        boolean isTrial = StringUtil.isNullOrEmpty(serialnumber);
        if (isTrial) {
            if (StringUtil.isNullOrEmpty(name)) throw LocalizedMessages.createError(
                "",
                "The 'Name' is required.");

            if (StringUtil.isNullOrEmpty(email)) throw LocalizedMessages.createError(
                "",
                "The 'Email' is required.");
        }

        if (StringUtil.isNullOrEmpty(fileLocation)) throw LocalizedMessages.createError(
            "",
            "The 'FileLocation' is required.");

        // The location must exist and be a directory, because the license file is created inside
        // it.
        if (!StringUtil.fileExists(fileLocation)) throw LocalizedMessages.createError(
            "",
            "The location doesn't exist. '{0}'",
            fileLocation);

        if (!StringUtil.isDirectory(fileLocation)) throw LocalizedMessages.createError(
            "",
            "The FileLocation should be a directory name.");

        String product = ProductInfo.productCode;
        String version = ProductInfo.build;
        String license = ProductInfo.licenseName;
        String lang = ProductInfo.getSetting("Lang");
        String url = "license.vendor.example";
        // Any language other than English, compared without case, adds a path segment, so lang fr
        // gives license.vendor.example/fr.
        if (!StringUtil.isNullOrEmpty(lang) && !StringUtil.equalsIgnoreCase("en", lang))
            url += "/" + lang;

        String kind = isTrial
            ? "trial license"
            : "license";

        String nodeId = NodeInfo.getNodeId();
        StringBuilder builder = new StringBuilder();
        builder
            .append("https://").append(url).append("/lic/")
            .append("?prod=").append(product)
            .append("&nodeid=").append(nodeId)
            .append("&bld=").append(version)
            .append("&c=").append("1")
            .append("&setup=").append("true");
        // Trial requests send a=itrial and exp=0, while keyed requests send the serial number,
        // rtk=true and a=xset.
        if (isTrial) {
            builder.append("&a=").append("itrial");
            builder.append("&exp=").append("0");
        }
        else {
            builder.append("&sno=").append(serialnumber);
            builder.append("&rtk=").append("true");
            builder.append("&a=").append("xset");
        }

        // Name and email are sent only when both are present, even for keyed requests.
        if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(email)) {
            builder.append("&name=").append(name);
            builder.append("&email=").append(email);
            builder.append("&canemail=").append("0");
        }

        String license2 = downloadLicense(builder.toString(), kind);
        // A response not starting with REGEDIT4 is reported with its full text instead of being
        // saved.
        if (!license2.startsWith("REGEDIT4"))
            throw LocalizedMessages.createError(
                "",
                "Invalid {0} data: {1}",
                kind,
                license2);

        String fileName = StringUtil.combinePath(
            fileLocation,
            license + ".lic");

        try {FileUtil.writeText(Charsets.DEFAULT, license2, fileName, 2, false);}
        catch (Exception ex) {
            throw LocalizedMessages.createError(
                "",
                "Unable to write {0} file: {1}",
                kind,
                StringUtil.getErrorMessage(ex),
                ex);
        }
    }

    private String downloadLicense(String url, String kind) throws AirtableException {
        // The client follows redirects, keeps the connection alive and switches the SSL provider
        // unless UseManagedSecurityAPI is configured true.
        HttpRequest http = new HttpRequest(null, this);
        try {
            http.config("EncodeURL=true");
            http.setFollowRedirects(1);
            http.setHeaders("x-skip-download: true");
            http.setKeepAlive(true);
            if (!StringUtil.toBoolean(http.config("UseManagedSecurityAPI"), false)) http.setSslProvider(1);

            http.get(url.toString());
        } catch (Exception ex) {
            throw LocalizedMessages.createError(
                "",
                "Unable to download {0} file: {1}",
                kind,
                StringUtil.getErrorMessage(ex),
                ex);
        }

        // The transferred bytes are decoded to text here, and the REGEDIT4 check in handle rejects
        // any other body.
        String response = StringUtil.decode(http.getTransferredData());
        return response;
    }
}
