package com.solvelix.wordstacks.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.Synset;
import net.sf.extjwnl.dictionary.Dictionary;

/**
 * Stand-in for the definitions server, which is not part of this project: the handler, on the game
 * server's stand-in (GameServer, on this machine's loopback address), that answers
 * /defn?ws=word1,word2... (what DictionaryPopup and DictionaryDialog ask) from WordNet (extjwnl
 * with its WordNet 3.1 data, loaded at the first request). The answer is an array in the order of the words asked, each
 * {"luw": word, "dws": [{"dw": lemma, "ds": [definition, source, ...], "cd": true, "ndm": false}]}:
 * the definitions of every part of speech WordNet holds the word under (its base form), each paired
 * with the source line the code shows below them; "cd" leaves out the code's badge of another
 * source. A word WordNet doesn't hold gets "ndm" (no definition), which the code shows as not found.
 * <p>
 * Its base url is GameServer's, which the game reads from its setting (system property
 * definitions.url).
 */
public class DefinitionServer {
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    Dictionary wordNet;

    void handle(HttpExchange exchange) throws IOException {
        // The game percent-encodes the whole query ("ws%3Dbear%26a_v%3D..."), so it is decoded first.
        String words = GameServer.parseQuery(exchange.getRequestURI().getQuery()).getOrDefault("ws", "");
        String answer;
        try {
            answer = answer(words);
        } catch (JWNLException | RuntimeException e) {
            answer = "error";
        }
        System.out.println("server: " + exchange.getRequestURI() + " -> "
                + (answer.length() > 200 ? answer.substring(0, 200) + "..." : answer));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String answer(String words) throws JWNLException {
        if (wordNet == null) {
            wordNet = Dictionary.getDefaultResourceInstance();
        }
        String source = "from WordNet " + wordNet.getVersion().getNumber() + " (" + wordNet.getVersion().getPublisher() + ")";
        JsonArray list = new JsonArray();
        for (String word : words.split(",")) {
            if (word.isEmpty()) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("dw", word);
            JsonArray senses = new JsonArray();
            for (IndexWord indexWord : wordNet.lookupAllIndexWords(word).getIndexWordArray()) {
                entry.addProperty("dw", indexWord.getLemma());
                for (Synset sense : indexWord.getSenses()) {
                    // The gloss is the definition, then its examples in quotes after "; ".
                    String gloss = sense.getGloss();
                    int examples = gloss.indexOf("; \"");
                    senses.add(indexWord.getPOS().getLabel() + ": " + (examples >= 0 ? gloss.substring(0, examples) : gloss));
                    senses.add(source);
                }
            }
            entry.add("ds", senses);
            entry.addProperty("cd", true);
            entry.addProperty("ndm", senses.size() == 0);
            JsonArray entries = new JsonArray();
            entries.add(entry);
            JsonObject page = new JsonObject();
            page.addProperty("luw", word);
            page.add("dws", entries);
            list.add(page);
        }
        return gson.toJson(list);
    }
}
