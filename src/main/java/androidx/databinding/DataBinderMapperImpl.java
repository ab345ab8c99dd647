/*
 * Registers the app package's generated mapper in the merged mapper, so lookups for this app's
 * layouts resolve.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates: it adds this app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melnovio.vpn.proxy.hotspot.turbo.DataBinderMapperImpl());
  }
}
