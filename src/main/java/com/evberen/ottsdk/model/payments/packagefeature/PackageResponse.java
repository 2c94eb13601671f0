/*
 * Gson model of one package that can also pass between screens as a Parcelable. PackageResponse
 * holds a PackageInfo and the gateways, and PackageInfo holds a Master and the priced Package
 * list. Each level writes its children with writeParcelable or writeTypedList and reads them back
 * in the same order in its Parcel constructor, so the three levels nest in a single parcel.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one package of the list: its master (name, image, features), its priced packages
 * (one per duration) and the gateways that take it. Passed between the payment screens as a
 * Parcelable.
 */
public class PackageResponse implements Parcelable {

    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;
    @SerializedName("supportedGateway")
    @Expose
    private List<SupportedGateway> supportedGateway;

    /**
     * Reads in the order writeToParcel writes: packageInfo first, then the gateway list.
     * readParcelable needs PackageInfo's class loader to find its CREATOR. A null packageInfo
     * comes back as null, and a null gateway list also comes back as null rather than empty.
     */
    protected PackageResponse(Parcel in) {
        packageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        supportedGateway = in.createTypedArrayList(SupportedGateway.CREATOR);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public List<SupportedGateway> getSupportedGateway() {
        return supportedGateway;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads in the Parcel constructor would
        // misread every value that follows.
        dest.writeParcelable(packageInfo, flags);
        dest.writeTypedList(supportedGateway);
    }

    public static final Creator<PackageResponse> CREATOR = new Creator<PackageResponse>() {
        @Override
        public PackageResponse createFromParcel(Parcel in) {
            return new PackageResponse(in);
        }

        @Override
        public PackageResponse[] newArray(int size) {
            return new PackageResponse[size];
        }
    };

    public static class PackageInfo implements Parcelable {

        @SerializedName("master")
        @Expose
        private Master master;
        /**
         * Package.CREATOR rebuilds each entry from the parcel, and the list keeps its order
         * through a round trip.
         */
        @SerializedName("packages")
        @Expose
        private List<Package> packages;

        /**
         * The read order must match writeToParcel below. A mismatch shifts every later value and
         * corrupts the rebuilt object.
         */
        protected PackageInfo(Parcel in) {
            master = in.readParcelable(Master.class.getClassLoader());
            packages = in.createTypedArrayList(Package.CREATOR);
        }

        public Master getMaster() {
            return master;
        }

        public List<Package> getPackages() {
            return packages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(master, flags);
            dest.writeTypedList(packages);
        }

        public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
            @Override
            public PackageInfo createFromParcel(Parcel in) {
                return new PackageInfo(in);
            }

            @Override
            public PackageInfo[] newArray(int size) {
                return new PackageInfo[size];
            }
        };
    }

    public static class Master implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("packageType")
        @Expose
        private String packageType;
        /**
         * A plain string list. writeStringList and createStringArrayList keep its order, and a
         * null list comes back as null.
         */
        @SerializedName("features")
        @Expose
        private List<String> features;

        /**
         * Reads four strings and then the feature list, the exact order writeToParcel uses. Adding
         * a field means inserting it at the same position on both sides.
         */
        protected Master(Parcel in) {
            name = in.readString();
            description = in.readString();
            image = in.readString();
            packageType = in.readString();
            features = in.createStringArrayList();
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getPackageType() {
            return packageType;
        }

        public List<String> getFeatures() {
            return features;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null string is written as null and read back as null, so an absent name,
            // description, image or type survives a round trip.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(image);
            dest.writeString(packageType);
            dest.writeStringList(features);
        }

        public static final Creator<Master> CREATOR = new Creator<Master>() {
            @Override
            public Master createFromParcel(Parcel in) {
                return new Master(in);
            }

            @Override
            public Master[] newArray(int size) {
                return new Master[size];
            }
        };
    }
}
