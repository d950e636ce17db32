/*
 * Pairs a TianqiEntity, which holds five strings, with a XianhaoEntity, which holds two string
 * lists, so the pair can travel between Android components through a Parcel. Writing goes from
 * outer to inner: writeToParcel hands each nested entity to Parcel.writeParcelable, which calls
 * that entity's own writeToParcel. Reading runs back through the CREATOR objects and the protected
 * Parcel constructors. Each type keeps one rule: its constructor must read fields in exactly the
 * order its writeToParcel wrote them.
 */
package com.jalrirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnoto.util.StringTool;

import java.util.List;

public class TempAndLimit implements Parcelable {
    private TianqiEntity tianqi;
    private XianhaoEntity xianhao;

    public TianqiEntity getTianqi() {
        return this.tianqi;
    }

    public void setTianqi(TianqiEntity tianqi) {
        this.tianqi = tianqi;
    }

    public XianhaoEntity getXianhao() {
        return this.xianhao;
    }

    public void setXianhao(XianhaoEntity xianhao) {
        this.xianhao = xianhao;
    }

    public String toString() {
        return "TempAndLimit{tianqi=" + this.tianqi + ", xianhao=" + this.xianhao + '}';
    }

    /**
     * 0 means none of the contents is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Each entity is written with its class name ahead of its data, so readParcelable can find the
     * matching CREATOR; a null entity is written as a null marker and comes back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tianqi, flags);
        dest.writeParcelable(this.xianhao, flags);
    }

    public TempAndLimit() {
    }

    /**
     * Reads tianqi and then xianhao, the order writeToParcel used; passing each entity's class
     * loader lets the Parcel resolve the class named in the stream.
     */
    protected TempAndLimit(Parcel in) {
        this.tianqi = (TianqiEntity) in.readParcelable(TianqiEntity.class.getClassLoader());
        this.xianhao = (XianhaoEntity) in.readParcelable(XianhaoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TempAndLimit> CREATOR = new Parcelable.Creator<TempAndLimit>() {
        @Override
        public TempAndLimit createFromParcel(Parcel source) {
            return new TempAndLimit(source);
        }

        @Override
        public TempAndLimit[] newArray(int size) {
            return new TempAndLimit[size];
        }
    };

    /**
     * Holds five strings; each getter passes its field through StringTool.getNoNullString, and the
     * fields are parceled as plain strings.
     */
    public static class TianqiEntity implements Parcelable {
        private String weather;
        private String aqi_pm25;
        private String aqi_level;
        private String temp;
        private String tempn;

        public String getWeather() {
            return StringTool.getNoNullString(this.weather);
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getAqi_pm25() {
            return StringTool.getNoNullString(this.aqi_pm25);
        }

        public void setAqi_pm25(String aqi_pm25) {
            this.aqi_pm25 = aqi_pm25;
        }

        public String getAqi_level() {
            return StringTool.getNoNullString(this.aqi_level);
        }

        public void setAqi_level(String aqi_level) {
            this.aqi_level = aqi_level;
        }

        public String getTemp() {
            return StringTool.getNoNullString(this.temp);
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTempn() {
            return StringTool.getNoNullString(this.tempn);
        }

        public void setTempn(String tempn) {
            this.tempn = tempn;
        }

        @Override
        public String toString() {
            return "TianqiEntity{" +
                    "weather='" + weather + '\'' +
                    ", aqi_pm25='" + aqi_pm25 + '\'' +
                    ", aqi_level='" + aqi_level + '\'' +
                    ", temp='" + temp + '\'' +
                    ", tempn='" + tempn + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is weather, aqi_pm25, aqi_level, temp, tempn. Swapping temp and tempn here
            // without doing the same in the Parcel constructor would make a read object hold the
            // temp value in tempn and the reverse.
            dest.writeString(this.weather);
            dest.writeString(this.aqi_pm25);
            dest.writeString(this.aqi_level);
            dest.writeString(this.temp);
            dest.writeString(this.tempn);
        }

        public TianqiEntity() {
        }
        
        /**
         * Must read in the same five-step order as writeToParcel; writeString and readString carry
         * null through, so unset fields stay null after the round trip.
         */
        protected TianqiEntity(Parcel in) {
            this.weather = in.readString();
            this.aqi_pm25 = in.readString();
            this.aqi_level = in.readString();
            this.temp = in.readString();
            this.tempn = in.readString();
        }
        
        public static final Parcelable.Creator<TianqiEntity> CREATOR = new Parcelable.Creator<TianqiEntity>() {
            @Override
            public TianqiEntity createFromParcel(Parcel source) {
                return new TianqiEntity(source);
            }

            @Override
            public TianqiEntity[] newArray(int size) {
                return new TianqiEntity[size];
            }
        };
    }

    /**
     * Holds two string lists by reference: setters keep the caller's list and getters hand it
     * back, so changes made on either side are visible to the other.
     */
    public static class XianhaoEntity implements Parcelable {
        private List<String> time;
        private List<String> num;
        public List<String> getTime() {
            return this.time;
        }

        public void setTime(List<String> time) {
            this.time = time;
        }

        public List<String> getNum() {
            return this.num;
        }

        public void setNum(List<String> num) {
            this.num = num;
        }

        public String toString() {
            return "XianhaoEntity{" +
                    "time=" + this.time +
                    ", num=" + this.num +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as a null marker, which createStringArrayList turns back into
            // null; a non-null list comes back as a new ArrayList with the same elements in order.
            dest.writeStringList(this.time);
            dest.writeStringList(this.num);
        }

        public XianhaoEntity() {
        }

        protected XianhaoEntity(Parcel in) {
            this.time = in.createStringArrayList();
            this.num = in.createStringArrayList();
        }

        public static final Parcelable.Creator<XianhaoEntity> CREATOR = new Parcelable.Creator<XianhaoEntity>() {
            @Override
            public XianhaoEntity createFromParcel(Parcel source) {
                return new XianhaoEntity(source);
            }

            @Override
            public XianhaoEntity[] newArray(int size) {
                return new XianhaoEntity[size];
            }
        };
    }
}
