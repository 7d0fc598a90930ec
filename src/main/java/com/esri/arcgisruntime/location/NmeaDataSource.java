package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.event.listener.ListenerWrapper;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEADataSource;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;
import com.esri.arcgisruntime.internal.jni.NMEADataSourceOnLocationChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.NMEASatelliteSourceType;
import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.internal.util.CollectionConverter;
import com.esri.arcgisruntime.internal.util.DateTimeConverter;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A data source that listens to NMEA 0183 sentences and parses them in real
 * time.
 */
public final class NmeaDataSource
{
  /**
   * Owned by this object for its whole lifetime; no dispose is exposed here, so native cleanup
   * relies on the wrapper's finalizer.
   */
  private final CoreNMEADataSource mCoreNmeaDataSource;

  /**
   * Held in a strong field because the core source keeps only a weak reference. Without this
   * field, the bridge could be collected and location events would silently stop.
   */
  private final NMEADataSourceOnLocationChangedCallbackListener mCoreLocationChangedCallbackListener;

  /**
   * Copy-on-write lets listeners be added or removed while a native callback is iterating, without
   * locking or ConcurrentModificationException.
   */
  private final List<ListenerWrapper<LocationChangedListener, LocationChangedEvent>> mLocationChangedListeners =
      new CopyOnWriteArrayList<ListenerWrapper<LocationChangedListener, LocationChangedEvent>>();

  /**
   * Receives location changed events.
   */
  public interface LocationChangedListener
  {
    /**
     * Event raised by the location changed callback.
     * 
     * @param args event arguments represented by a location changed event object
     */
    public void onLocationChanged(LocationChangedEvent args);
  }

  /**
   * Event raised by location changed callback.
   */
  public final static class LocationChangedEvent extends EventObject
  {
    private static final long serialVersionUID = 1L;

    private final Location mLocation;
    private final NmeaDataSource mNmeaDataSource;

    /**
     * Constructs a new location changed event object with a source and location.
     * 
     * @param source the source {@code NmeaDataSource} object
     * @param location the {@code Location} object from the source
     */
    public LocationChangedEvent(NmeaDataSource source, Location location)
    {
      super(source);
      mNmeaDataSource = source;
      mLocation = location;
    }

    /**
     * Gets the new location.
     * 
     * @return the new location
     */
    public Location getLocation()
    {
      return mLocation;
    }

    /**
     * The source of this {@code EventObject}.
     * 
     * @return the source of this {@code EventObject}
     */
    @Override
    public NmeaDataSource getSource()
    {
      return mNmeaDataSource;
    }
  }

  /**
   * Represents an NMEA location.
   */
  public static final class Location extends com.esri.arcgisruntime.location.LocationDataSource.Location
  {
    /**
     * Represents the mode that was used to indicate how accurate this set of
     * values is, and what type of accuracy value was used to derive it.
     */
    public enum AccuracyType
    {
      /**
       * Indicates that 1-sigma RMS is used for values returned in the mHDOP,
       * mVDOP, and mPDOP fields.
       */
      GST,

      /** Indicates that the GSA Sentence mode was used. */
      GSA,

      /** Indicates that the GGA Sentence mode was used. */
      GGA;
    }

    /**
     * Represents the type of fix mode.
     */
    public enum FixType
    {
      /** Location is invalid. */
      INVALID,

      /** Standard positioning service mode. */
      STANDARD,

      /** Differential global positioning system mode. */
      DGPS,

      /** Pulse per second mode. */
      PPS,

      /** Real-time kinematics mode. */
      RTK,

      /** Float real-time kinematics mode. */
      FRTK,

      /** Estimated mode. */
      ESTIMATED,

      /** Manual input mode. */
      MANUAL,

      /** Simulation mode. */
      SIMULATION;
    }

    /**
     * Represents satellite details of this location's data source.
     */
    public static final class SatelliteInfo
    {
      private final CoreNMEASatelliteInfo mCoreNmeaSatelliteInfo;

      /**
       * The public constructor cannot express a source type, so the internal object is always
       * created with UNKNOWN.
       */
      private static CoreNMEASatelliteInfo createInternalSatelliteInfo(int id, double azimuth, double elevation,
          boolean isUsedInSolution)
      {
        // for source type, use UNKNOWN by default, as this field isn't exposed
        // by API
        CoreNMEASatelliteInfo coreNmeaSatelliteInfo = new CoreNMEASatelliteInfo(id, azimuth, elevation,
            isUsedInSolution, NMEASatelliteSourceType.UNKNOWN);
        return coreNmeaSatelliteInfo;
      }

      /**
       * Creates a {@code SatelliteInfo} from internal
       * {@link CoreNMEASatelliteInfo} source.
       * 
       * @param coreNmeaSatelliteInfo the object to convert to a public object
       * @return a new {@code SatelliteInfo} object
       */
      public static SatelliteInfo createFromInternal(CoreNMEASatelliteInfo coreNmeaSatelliteInfo)
      {
        return (coreNmeaSatelliteInfo != null) ? new SatelliteInfo(coreNmeaSatelliteInfo) : null;
      }

      /**
       * Creates a {@code SatelliteInfo}.
       * 
       * @param id An identification number for this satellite, using a
       *          receiver-defined scheme.
       * @param azimuth The horizontal angle in degrees from true north to the
       *          satellite.
       * @param elevation The vertical angle in degrees above horizontal to the
       *          satellite.
       * @param isUsedInSolution Indicates that the satellite was used in
       *          computing the current navigation solution.
       */
      public SatelliteInfo(int id, double azimuth, double elevation, boolean isUsedInSolution)
      {
        this(createInternalSatelliteInfo(id, azimuth, elevation, isUsedInSolution));
      }

      private SatelliteInfo(CoreNMEASatelliteInfo coreNmeaSatelliteInfo)
      {
        mCoreNmeaSatelliteInfo = coreNmeaSatelliteInfo;
      }

      /**
       * An identification number for this satellite, using a receiver-defined
       * scheme.
       * 
       * @return the id
       */
      public int getId()
      {
        return mCoreNmeaSatelliteInfo.getId();
      }

      /**
       * The horizontal angle in degrees from true north to the satellite.
       * 
       * @return the azimuth
       */
      public double getAzimuth()
      {
        return mCoreNmeaSatelliteInfo.getAzimuth();
      }

      /**
       * Gets the vertical angle in degrees above horizontal to the satellite.
       * 
       * @return the elevation
       */
      public double getElevation()
      {
        return mCoreNmeaSatelliteInfo.getElevation();
      }

      /**
       * Indicates whether the satellite was used in computing the current
       * navigation solution.
       * 
       * @return whether the satellite was used in computing the current
       *         navigation solution
       */
      public boolean isInUse()
      {
        return mCoreNmeaSatelliteInfo.isInUse();
      }

      /**
       * Returns the underlying internal {@code CoreNMEASatelliteInfo}
       * instance.
       * 
       * @return Internal {@code CoreNMEASatelliteInfo} instance
       */
      public CoreNMEASatelliteInfo getInternal()
      {
        return mCoreNmeaSatelliteInfo;
      }
    }

    private final CoreNMEALocation mCoreNmeaLocation;
    private List<SatelliteInfo> mSatellites;

    private static CoreNMEALocation createInternalLocation(Calendar timeStamp, Point coordinates, double altitude,
        double speed, double heading, double horizontalAccuracy, boolean autoLocation, double hdop, double pdop,
        double vdop, double geoidSeparation, int referenceStationId, FixType fixType,
        Iterable<SatelliteInfo> satellites, AccuracyType accuracyType, double dgpsAge)
    {
      // Each reference argument is checked before conversion, so a null fails as an argument error
      // instead of a NullPointerException deep in the converters or native code.
      ArgumentChecks.checkNotNull(timeStamp, "timeStamp");
      ArgumentChecks.checkNotNull((Object) coordinates, "position");
      ArgumentChecks.checkNotNull(fixType, "fixType");
      ArgumentChecks.checkNotNull((Object) satellites, "satelliteInfoList");
      ArgumentChecks.checkNotNull(accuracyType, "accuracyType");

      CoreNMEALocation coreNmeaLocation = new CoreNMEALocation(DateTimeConverter.toCoreDateTime(timeStamp),
          coordinates.getInternal(), altitude, speed, heading, horizontalAccuracy, autoLocation, hdop, pdop, vdop,
          geoidSeparation, referenceStationId, EnumConverter.toCoreFixType(fixType),
          CollectionConverter.toCoreCollection(satellites, SatelliteInfo.class),
          EnumConverter.toCoreAccuracyType(accuracyType), dgpsAge);
      return coreNmeaLocation;
    }
    
    /**
     * Null in, null out, so a callback carrying no location still produces an event, with a null
     * location.
     */
    public static Location createFromInternal(CoreNMEALocation coreNmeaLocation)
    {
      return (coreNmeaLocation != null) ? new Location(coreNmeaLocation) : null;
    }

    /**
     * Constructs a new {@code Location} object.
     * 
     * @param timeStamp the approximate date and time of the location.
     * @param coordinates the 3D location coordinates of the point (longitude,
     *          latitude, and altitude). For accuracy, it is recommended that a
     *          projected coordinate system be used for this constructor, or a
     *          ground-based spatial reference containing a datum transformation
     *          object.
     * @param altitude the altitude in meters.
     * @param speed the ground speed in knots.
     * @param heading the course heading in degrees (true north).
     * @param horizontalAccuracy the level of horizontal accuracy in meters.
     * @param autoLocation indicates that the location was
     *          computed/automatically sent from the source.
     * @param hdop the horizontal dilution-of-precision.
     * @param pdop the position dilution-of-precision.
     * @param vdop the vertical dilution-of-precision.
     * @param geoidSeparation the difference between the geoid
     *          (mean-sea-level) and the WGS84 ellipsoid.
     * @param referenceStationId the ID of the reference station used for a
     *          differential fix.
     * @param fixType the type of fix mode.
     * @param satellites the satellite information.
     * @param accuracyType the mode used to indicate how accurate this set of
     *          values is.
     * @param dgpsAge the time in seconds since the last differential GPS update
     *          (DGPS).
     */
    public Location(Calendar timeStamp, Point coordinates, double altitude, double speed, double heading,
        double horizontalAccuracy, boolean autoLocation, double hdop, double pdop, double vdop,
        double geoidSeparation, int referenceStationId, FixType fixType,
        Iterable<SatelliteInfo> satellites, AccuracyType accuracyType, double dgpsAge)
    {
      this(createInternalLocation(timeStamp, coordinates, altitude, speed, heading, horizontalAccuracy,
          autoLocation, hdop, pdop, vdop, geoidSeparation, referenceStationId, fixType, satellites, accuracyType,
          dgpsAge));
    }

    /**
     * The same internal object is kept twice: the superclass holds it as a CoreLocation, and this
     * class keeps it typed for the NMEA-specific getters.
     */
    private Location(CoreNMEALocation coreNmeaLocation)
    {
      super(coreNmeaLocation);
      mCoreNmeaLocation = coreNmeaLocation;
    }

    /**
     * Represents the mode that was used to indicate how accurate this set of
     * values is, and what type of accuracy value was used to derive it.
     * 
     * @return the accuracyType
     */
    public AccuracyType getAccuracyType()
    {
      return EnumConverter.toAccuracyType(mCoreNmeaLocation.getAccuracyType());
    }

    /**
     * Represents the time in seconds since the last differential GPS update
     * &amp;lsquo;DGPS&amp;rsquo;.
     * 
     * @return the dgpsAge
     */
    public double getDgpsAge()
    {
      return mCoreNmeaLocation.getDGPSAge();
    }

    /**
     * Returns the type of fix mode.
     * 
     * @return the fixType
     */
    public FixType getFixType()
    {
      return EnumConverter.toFixType(mCoreNmeaLocation.getFixType());
    }

    /**
     * Returns the difference between the geoid and the WGS-84 Reference
     * ellipsoid (Mean sea level - WGS84).
     * 
     * @return the geoidSeperation
     */
    public double getGeoidSeparation()
    {
      return mCoreNmeaLocation.getGeoidSeparation();
    }

    /**
     * Returns the horizontal dilution-of-precision (DOP).
     * 
     * @return the hDOP
     */
    public double getHdop()
    {
      return mCoreNmeaLocation.getHDOP();
    }

    @Override
    public CoreLocation getInternal()
    {
      return mCoreNmeaLocation;
    }

    /**
     * Returns the position dilution-of-precision (PDOP).
     * 
     * @return the pDOP
     */
    public double getPdop()
    {
      return mCoreNmeaLocation.getPDOP();
    }

    /**
     * The ID of the reference station used for a differential fix.
     * 
     * @return the referenceStationId
     */
    public int getReferenceStationId()
    {
      return mCoreNmeaLocation.getReferenceStationId();
    }

    /**
     * List of the satellites in view of the current device.
     * 
     * @return the satellites
     */
    public List<SatelliteInfo> getSatellites()
    {
      // Converted lazily on first call, then cached. Later calls return the same list and do not
      // reflect any later change in the internal collection.
      if (mSatellites == null)
      {
        mSatellites = ListConverter.toList(mCoreNmeaLocation.getSatellites());
      }
      return mSatellites;
    }

    /**
     * Returns the vertical dilution-of-precision (VDOP).
     * 
     * @return the vDOP
     */
    public double getVdop()
    {
      return mCoreNmeaLocation.getVDOP();
    }
  }

  /**
   * Initializes a new NMEA data source with default settings.
   */
  public NmeaDataSource()
  {
    this(new CoreNMEADataSource());
  }

  /**
   * Both the public constructor and createFromInternal end here, so every instance installs its
   * callback bridge on the core source. Doing that for an existing core source replaces any
   * callback already set on it.
   */
  private NmeaDataSource(CoreNMEADataSource coreNmeaDataSource)
  {
    mCoreNmeaDataSource = coreNmeaDataSource;

    // Callback Bridges
    mCoreLocationChangedCallbackListener = new NMEADataSourceOnLocationChangedCallbackListener()
    {
      @Override
      public void onLocationChanged(CoreNMEALocation location)
      {
        // With no listeners, the event object is not built. The core location wrapper is not
        // disposed here either; it is left to its own finalizer.
        if (mLocationChangedListeners.isEmpty())
        {
          return;
        }
        // One event instance is shared by every listener in a dispatch, so listeners should treat
        // it as read-only.
        NmeaDataSource.LocationChangedEvent locationChangedEvent =
            new NmeaDataSource.LocationChangedEvent(NmeaDataSource.this, Location.createFromInternal(location));
        for (ListenerWrapper<LocationChangedListener, LocationChangedEvent> listenerWrapper : mLocationChangedListeners)
        {
          listenerWrapper.dispatch(locationChangedEvent);
        }
      }
    };
    mCoreNmeaDataSource.setOnLocationChangedCallback(mCoreLocationChangedCallbackListener);
  }

  /**
   * Adds a location listener; this listener will be notified about changes in
   * the current location.
   * 
   * @param locationChangedListener the {@code LocationChangedListener} object
   *          to be added; it must not be null
   */
  public void addLocationChangedListener(final LocationChangedListener locationChangedListener)
  {
    ArgumentChecks.checkNotNull(locationChangedListener, "locationChangedListener");
    // The wrapper adapts the listener to ListenerWrapper's dispatch. Adding the same listener
    // twice registers it twice, and it is notified twice per location.
    mLocationChangedListeners.add(new ListenerWrapper<LocationChangedListener, LocationChangedEvent>(
        locationChangedListener)
    {
      @Override
      public void onEvent(LocationChangedEvent locationChangedEvent)
      {
        locationChangedListener.onLocationChanged(locationChangedEvent);
      }
    });
  }

  /**
   * Creates an instance of a {@code NmeaDataSource} from an internal counterpart.
   * 
   * @param coreNmeaDataSource internal counterpart of the public class
   * @return public representation of internal object
   */
  public static NmeaDataSource createFromInternal(CoreNMEADataSource coreNmeaDataSource)
  {
    return (coreNmeaDataSource != null) ? new NmeaDataSource(coreNmeaDataSource) : null;
  }

  /**
   * Gets the underlying internal {@code CoreNMEADataSource} instance.
   * 
   * @return internal {@code CoreNMEADataSource} instance
   */
  public CoreNMEADataSource getInternal()
  {
    return mCoreNmeaDataSource;
  }
  
  /**
   * Notifies this location data source that data has been read from the
   * connected port and that it should be parsed into a new location
   * representation. Location listeners will be notified of the new location.
   * 
   * @param data the raw data from connected port
   */
  public void parseData(byte[] data)
  {
    // Listeners are notified from inside the native callback, so they may run during this call and
    // on whatever thread the native parser calls back on.
    mCoreNmeaDataSource.parseData(data);
  }
  
  /**
   * Removes a location listener from this location data source.
   * 
   * @param locationChangedListener listener to remove
   */
  public boolean removeLocationChangedListener(LocationChangedListener locationChangedListener)
  {
    // Matching and the boolean result are decided by ListenerWrapper.removeListener.
    return ListenerWrapper.removeListener(mLocationChangedListeners, locationChangedListener);
  }
}
