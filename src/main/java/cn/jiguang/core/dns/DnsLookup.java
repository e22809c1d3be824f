/*
 * Looks up SRV records for a name with dnsjava and turns each one into a ServiceRecord with target
 * and port.
 */
package cn.jiguang.core.dns;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * 查 SRV 记录（dnsjava）
 */
public class DnsLookup {

    public static List<ServiceRecord> query(String name) throws TextParseException {
        List<ServiceRecord> result = new ArrayList<ServiceRecord>();
        // run() blocks on the network and returns null when the lookup fails or finds nothing;
        // that case gives an empty list.
        Record[] records = new Lookup(name, Type.SRV).run();
        if (records != null) {
            for (Record record : records) {
                // The cast holds because the lookup asked for Type.SRV only.
                SRVRecord srv = (SRVRecord) record;
                result.add(new ServiceRecord(srv.getTarget(), srv.getPort()));
            }
        }
        return result;
    }
}
