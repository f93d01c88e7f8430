package unnamed;

import java.util.Map;

public interface Sourced{

   final class SourcedHelper{

       /**
        * Returns the id of the content behind the given object, or null if there is none or the
        * content is invalid.
        */
       static public
       DataSourceId resolveSource(Sourced sourced)
       {
           SourceContent content = SourceUtils.findContent( sourced);

           // Invalid content yields null before any id lookup, so an id is never returned for it.
           if(content != null && ContentChecks.isInvalid(content)){

               return null;
           }

           return content != null ? SourceUtils.getSourceId(content) : null;
       }
   }


   SourceInfo getSource();

   DataSourceId getDataSource();

   Map<MetadataKey, MetadataValue<?>> getMetadataMap();

   DataType getType();

}
