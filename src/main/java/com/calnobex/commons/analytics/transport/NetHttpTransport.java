package com.calnobex.commons.analytics.transport;

import com.calnobex.commons.analytics.GoogleAnalyticsChecker;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.util.UnicodeURL;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class NetHttpTransport extends HttpTransport {
   private static final Set<String> SUPPORTED_METHODS;
   private final PageReader pageReader;
   private static final String[] STRINGS;

   public NetHttpTransport(PageReader pageReader) {
      this.pageReader = pageReader;
   }

   public boolean supportsMethod(String method) throws IOException {
      return SUPPORTED_METHODS.contains(method);
   }

   protected LowLevelHttpRequest buildRequest(String method, String url) throws IOException {
      Preconditions.checkArgument(supportsMethod(method), STRINGS[0], method);
      int counter = NetHttpRequest.counter;
      UnicodeURL unicodeUrl = new UnicodeURL(url);
      NetHttpRequest request = new NetHttpRequest(unicodeUrl, toRequestMethod(method), pageReader);
      if (GoogleAnalyticsChecker.flag != 0) {
         NetHttpRequest.counter = counter + 1;
      }
      return request;
   }

   private static ReadURLSettings.RequestMethod toRequestMethod(String method) {
      int index = -1;
      switch(method.hashCode()) {
      case -531492226:
         if(method.equals(STRINGS[8])) {
            index = 5;
         }
         break;
      case 70454:
         if(method.equals(STRINGS[10])) {
            index = 0;
         }
         break;
      case 79599:
         if(method.equals(STRINGS[14])) {
            index = 2;
         }
         break;
      case 2213344:
         if(method.equals(STRINGS[5])) {
            index = 4;
         }
         break;
      case 2461856:
         if(method.equals(STRINGS[1])) {
            index = 1;
         }
         break;
      case 80083237:
         if(method.equals(STRINGS[7])) {
            index = 6;
         }
         break;
      case 2012838315:
         if(method.equals(STRINGS[15])) {
            index = 3;
         }
         break;
      default:
         break;
      }

      ReadURLSettings.RequestMethod result;
      switch(index) {
      case 0:
         result = ReadURLSettings.RequestMethod.GET;
         break;
      case 1:
         result = ReadURLSettings.RequestMethod.POST;
         break;
      case 2:
         result = ReadURLSettings.RequestMethod.PUT;
         break;
      case 3:
         result = ReadURLSettings.RequestMethod.DELETE;
         break;
      case 4:
         result = ReadURLSettings.RequestMethod.HEAD;
         break;
      case 5:
         result = ReadURLSettings.RequestMethod.OPTIONS;
         break;
      case 6:
         result = ReadURLSettings.RequestMethod.TRACE;
         break;
      default:
         throw new IllegalArgumentException(STRINGS[13] + method);
      }

      return result;
   }

   static {
      // Decodes the XOR-masked string table: two encoded parts, each a sequence of
      // segments whose lengths are stored as the character following each segment.
      String[] decoded = new String[16];
      int count = 0;
      String encoded = "\u0012\u003e\u005a\u003c\u0001\u0066\u0077\u002e\u0002\u0061\u0008\u0001\u002e\u0061\u007a\u0004\u0061\u0018\u0001\u0078\u0067\u002a\u001a\u0061\u001e\u0055\u006e\u0076\u0004\n\u0025\u005d\u0038\u0006\u001e\u002f\u0042\u0029\u0075\u004e\u0003\u001d\u002f\u005a\u0004\u0012\u002f\u004f\u0028\u0004\u0012\u002f\u004f\u0028\u0007\u0015\u003a\u005a\u0025\u006e\u0045\u0041\u0005\u000e\u0038\u004f\u002f\u0064\u0007\u0015\u003a\u005a\u0025\u006e\u0045\u0041\u0004\n\u0025\u005d\u0038";
      int encodedLength = "\u0012\u003e\u005a\u003c\u0001\u0066\u0077\u002e\u0002\u0061\u0008\u0001\u002e\u0061\u007a\u0004\u0061\u0018\u0001\u0078\u0067\u002a\u001a\u0061\u001e\u0055\u006e\u0076\u0004\n\u0025\u005d\u0038\u0006\u001e\u002f\u0042\u0029\u0075\u004e\u0003\u001d\u002f\u005a\u0004\u0012\u002f\u004f\u0028\u0004\u0012\u002f\u004f\u0028\u0007\u0015\u003a\u005a\u0025\u006e\u0045\u0041\u0005\u000e\u0038\u004f\u002f\u0064\u0007\u0015\u003a\u005a\u0025\u006e\u0045\u0041\u0004\n\u0025\u005d\u0038".length();
      int segmentLength = 28;
      int position = -1;
      boolean lastPart = false;

      while(true) {
         ++position;
         String segment = encoded.substring(position, position + segmentLength);
         char[] chars = segment.toCharArray();
         int charIndex = 0;

         do {
            int key;
            switch(charIndex % 7) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 106;
               break;
            case 2:
               key = 14;
               break;
            case 3:
               key = 108;
               break;
            case 4:
               key = 33;
               break;
            case 5:
               key = 11;
               break;
            default:
               key = 18;
            }

            chars[charIndex] = (char)(chars[charIndex] ^ key);
            ++charIndex;
         } while(charIndex < chars.length);

         decoded[count++] = (new String(chars)).intern();
         position += segmentLength;
         if(position < encodedLength) {
            segmentLength = encoded.charAt(position);
            continue;
         }

         if(lastPart) {
            break;
         }

         encoded = "\u001d\u002f\u005a\u0003\n\u003f\u005a\u0005\u000e\u0038\u004f\u002f\u0064\u0014\u000f\u0004\u007d\u0019\u0051\u007b\u007d\u0028\u001e\u006b\u0008\u0001\u0066\u0077\u002e\u0002\u0061\u0008\u001b\u002b\u0003\n\u003f\u005a\u0006\u001e\u002f\u0042\u0029\u0075\u004e";
         encodedLength = "\u001d\u002f\u005a\u0003\n\u003f\u005a\u0005\u000e\u0038\u004f\u002f\u0064\u0014\u000f\u0004\u007d\u0019\u0051\u007b\u007d\u0028\u001e\u006b\u0008\u0001\u0066\u0077\u002e\u0002\u0061\u0008\u001b\u002b\u0003\n\u003f\u005a\u0006\u001e\u002f\u0042\u0029\u0075\u004e".length();
         segmentLength = 3;
         position = -1;
         lastPart = true;
      }

      STRINGS = decoded;
      SUPPORTED_METHODS = new HashSet<>();
      SUPPORTED_METHODS.add(STRINGS[12]);
      SUPPORTED_METHODS.add(STRINGS[3]);
      SUPPORTED_METHODS.add(STRINGS[11]);
      SUPPORTED_METHODS.add(STRINGS[2]);
      SUPPORTED_METHODS.add(STRINGS[9]);
      SUPPORTED_METHODS.add(STRINGS[4]);
      SUPPORTED_METHODS.add(STRINGS[6]);
   }
}
