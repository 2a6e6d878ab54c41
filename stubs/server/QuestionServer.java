/*
 * STAND-IN for the question database server, which can't be reached from here; not part of the app.
 * A small HTTP server on 127.0.0.1 that answers the requests the app builds, computed from its own
 * data file questions.xml beside it (images from images/ beside it), in the XML the app's parsers read:
 *   /xml/random/[from_D/to_D][/typesNN][/complexityN]/limitN      questions picked at random
 *   /xml/search/questions/QUERY[/any_word][/typesNN][/sort_date][/FIELDS][/from_D/to_D][/limitN]?page=N
 *   /tour/ID/xml                                                  a tournament: child tours or questions
 *   /images/db/NAME                                               an image file
 * Anything else, an unknown tour or image: 404.
 *
 * Start (from the project folder):  java stubs/server/QuestionServer.java <port> [data file]
 * In tests: QuestionServer.start(0) (a free port), then server.getAddress().getPort().
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public final class QuestionServer {
    /** Search page size when the request sends no /limitN: the app's default page size (minRating). */
    static final int DEFAULT_PAGE_SIZE = 20;

    /** The text fields of a question, as the parsers name them. */
    static final String[] TEXT_FIELDS = {"Question", "Answer", "PassCriteria", "Comments", "Sources", "Authors"};
    /** Search field letters of the app's search URL, in the order of TEXT_FIELDS. */
    static final String FIELD_LETTERS = "QAZCSU";

    static final class Tour {
        long id;
        Tour parent;
        final Map<String, String> fields = new LinkedHashMap<>(); // Title, TextId, PlayedAt
        final List<Tour> children = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        long id;
        Tour tour;
        String type;
        int complexity;
        final Map<String, String> fields = new LinkedHashMap<>(); // TEXT_FIELDS present

        String date() {
            return tour.fields.get("PlayedAt");
        }
    }

    private final Map<Long, Tour> tours = new HashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final Path imageDir;
    private final Random random = new Random();

    private QuestionServer(Path dataFile) throws Exception {
        imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dataFile.toFile()).getDocumentElement();
        readTour(root, null);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/QuestionServer.java <port> [data file]");
            System.exit(2);
        }
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/questions.xml");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("Question server stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + " (data " + data + "); run the app with -Dchgk.server=http://127.0.0.1:"
                + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with stubs/server/questions.xml of the working folder. */
    public static HttpServer start(int port) throws Exception {
        return start(port, Paths.get("stubs", "server", "questions.xml"));
    }

    public static HttpServer start(int port, Path dataFile) throws Exception {
        QuestionServer data = new QuestionServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", data::handle);
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- data file

    private void readTour(Element element, Tour parent) {
        Tour tour = new Tour();
        tour.parent = parent;
        for (Element child : children(element)) {
            switch (child.getTagName()) {
                case "Id":
                    tour.id = Long.parseLong(child.getTextContent().trim());
                    break;
                case "tour":
                    break;
                case "question":
                    Question question = new Question();
                    question.tour = tour;
                    for (Element field : children(child)) {
                        String value = field.getTextContent();
                        switch (field.getTagName()) {
                            case "QuestionId": question.id = Long.parseLong(value.trim()); break;
                            case "Type": question.type = value.trim(); break;
                            case "Complexity": question.complexity = Integer.parseInt(value.trim()); break;
                            default: question.fields.put(field.getTagName(), value);
                        }
                    }
                    tour.questions.add(question);
                    questions.add(question);
                    break;
                default:
                    tour.fields.put(child.getTagName(), child.getTextContent().trim());
            }
        }
        tours.put(tour.id, tour);
        if (parent != null) {
            parent.children.add(tour);
        }
        for (Element child : children(element)) {
            if (child.getTagName().equals("tour")) {
                readTour(child, tour);
            }
        }
    }

    private static List<Element> children(Element element) {
        List<Element> result = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String[] segments = path.split("/", -1); // segments[0] is "" (the path starts with '/')
            if (path.equals("/xml/random") || path.startsWith("/xml/random/")) {
                sendXml(exchange, randomPack(segments));
            } else if (path.startsWith("/xml/search/questions/") && segments.length > 4) {
                sendXml(exchange, search(segments, page(exchange.getRequestURI().getRawQuery())));
            } else if (segments.length == 4 && segments[1].equals("tour") && segments[3].equals("xml")
                    && tours.containsKey(parseId(segments[2]))) {
                sendXml(exchange, tour(tours.get(parseId(segments[2]))));
            } else if (path.startsWith("/images/db/") && isImage(decode(path.substring("/images/db/".length())))) {
                Path file = imageDir.resolve(decode(path.substring("/images/db/".length())));
                send(exchange, 200, contentType(file), Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The filters that random pack and search share; null fields filter nothing. */
    private static final class Filter {
        String from;
        String to;
        Set<Integer> types;
        Integer complexity;
        Integer limit;

        /** Reads one of the shared segments; false if it is none of them. */
        boolean read(String segment) {
            if (segment.startsWith("from_")) {
                from = segment.substring(5);
            } else if (segment.startsWith("to_")) {
                to = segment.substring(3);
            } else if (segment.matches("types[1-6]*")) {
                types = new HashSet<>();
                for (char digit : segment.substring(5).toCharArray()) {
                    types.add(digit - '0');
                }
            } else if (segment.matches("complexity[1-5]")) {
                complexity = segment.charAt(10) - '0';
            } else if (segment.matches("limit\\d+")) {
                limit = Integer.parseInt(segment.substring(5));
            } else {
                return false;
            }
            return true;
        }

        boolean accepts(Question question) {
            String date = question.date();
            return (from == null || date != null && date.compareTo(from) >= 0)
                    && (to == null || date != null && date.compareTo(to) <= 0)
                    && (types == null || types.contains(typeDigit(question.type)))
                    && (complexity == null || complexity == question.complexity);
        }
    }

    /** The type digit of the app's URLs for a type code of the data (the codes the parser knows). */
    static int typeDigit(String type) {
        switch (type) {
            case "Ч": case "ЧБ": case "ЧД": return 1;
            case "Б": case "БД": case "ДБ": return 2;
            case "И": return 3;
            case "Л": return 4;
            case "Я": return 5;
            case "Э": return 6;
            default: throw new IllegalStateException("Unknown type in the data: " + type);
        }
    }

    private String randomPack(String[] segments) {
        Filter filter = new Filter();
        for (int i = 3; i < segments.length; i++) { // after "", "xml", "random"
            if (!filter.read(segments[i])) {
                throw new IllegalArgumentException("Unknown segment: " + segments[i]);
            }
        }
        List<Question> found = new ArrayList<>();
        for (Question question : questions) {
            if (filter.accepts(question)) {
                found.add(question);
            }
        }
        Collections.shuffle(found, random);
        int count = filter.limit == null ? found.size() : Math.min(filter.limit, found.size());
        return questionsXml(found.subList(0, count));
    }

    private String search(String[] segments, int page) {
        // "", "xml", "search", "questions", QUERY, then the filter segments
        List<String> words = new ArrayList<>();
        for (String word : decode(segments[4]).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        Filter filter = new Filter();
        boolean anyWord = false;
        boolean byDate = false;
        String fields = FIELD_LETTERS;
        for (int i = 5; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.equals("any_word")) {
                anyWord = true;
            } else if (segment.equals("sort_date")) {
                byDate = true;
            } else if (segment.matches("[" + FIELD_LETTERS + "]*")) {
                fields = segment;
            } else if (!filter.read(segment)) {
                throw new IllegalArgumentException("Unknown segment: " + segment);
            }
        }
        List<Question> found = new ArrayList<>();
        Map<Question, Integer> hits = new HashMap<>();
        for (Question question : questions) {
            if (!filter.accepts(question)) {
                continue;
            }
            // A question matches when one of the chosen fields holds any word (any_word) or all words.
            boolean matches = false;
            int count = 0;
            for (char letter : fields.toCharArray()) {
                String text = question.fields.get(TEXT_FIELDS[FIELD_LETTERS.indexOf(letter)]);
                String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
                int held = 0;
                for (String word : words) {
                    for (int at = lower.indexOf(word); at >= 0; at = lower.indexOf(word, at + word.length())) {
                        count++;
                    }
                    held += lower.contains(word) ? 1 : 0;
                }
                matches |= anyWord ? held > 0 : held == words.size() && !words.isEmpty();
            }
            if (matches) {
                found.add(question);
                hits.put(question, count);
            }
        }
        Comparator<Question> order = byDate
                ? Comparator.comparing((Question q) -> q.date() == null ? "" : q.date()).reversed()
                : Comparator.comparing((Question q) -> hits.get(q)).reversed();
        found.sort(order.thenComparingLong(q -> q.id));
        int size = filter.limit == null ? DEFAULT_PAGE_SIZE : filter.limit;
        int start = (int) Math.min((long) page * size, found.size());
        return questionsXml(found.subList(start, Math.min(start + size, found.size())));
    }

    private static int page(String rawQuery) {
        if (rawQuery != null) {
            for (String parameter : rawQuery.split("&")) {
                if (parameter.startsWith("page=")) {
                    return Integer.parseInt(parameter.substring(5));
                }
            }
        }
        return 0;
    }

    private static long parseId(String text) {
        return text.matches("\\d{1,18}") ? Long.parseLong(text) : -1;
    }

    private boolean isImage(String name) {
        Path file = imageDir.resolve(name).normalize();
        return file.getParent().equals(imageDir.normalize()) && Files.isRegularFile(file);
    }

    private static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- XML out

    private static String questionsXml(List<Question> list) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<questions>\n");
        for (Question question : list) {
            appendQuestion(xml, question);
        }
        return xml.append("</questions>\n").toString();
    }

    /** A tournament with its child tours, or with its questions when it holds questions. */
    private static String tour(Tour tour) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tournament>\n");
        appendTourFields(xml, tour);
        for (Tour child : tour.children) {
            xml.append("<tour>\n");
            appendTourFields(xml, child);
            xml.append("</tour>\n");
        }
        for (Question question : tour.questions) {
            appendQuestion(xml, question);
        }
        return xml.append("</tournament>\n").toString();
    }

    private static void appendTourFields(StringBuilder xml, Tour tour) {
        element(xml, "Id", String.valueOf(tour.id));
        element(xml, "ParentId", String.valueOf(tour.parent == null ? 0 : tour.parent.id));
        element(xml, "Title", tour.fields.get("Title"));
        element(xml, "ChildrenNum", String.valueOf(tour.children.size()));
        element(xml, "TextId", tour.fields.get("TextId"));
        element(xml, "PlayedAt", tour.fields.get("PlayedAt"));
    }

    private static void appendQuestion(StringBuilder xml, Question question) {
        xml.append("<question>\n");
        element(xml, "QuestionId", String.valueOf(question.id));
        element(xml, "ParentId", String.valueOf(question.tour.id));
        element(xml, "Type", question.type);
        for (String field : TEXT_FIELDS) {
            element(xml, field, question.fields.get(field));
        }
        element(xml, "tournamentTitle", question.tour.parent == null ? null : question.tour.parent.fields.get("Title"));
        element(xml, "tourTitle", question.tour.fields.get("Title"));
        element(xml, "tourPlayedAt", question.date());
        xml.append("</question>\n");
    }

    /** Writes nothing for a missing value. */
    private static void element(StringBuilder xml, String tag, String value) {
        if (value != null) {
            xml.append('<').append(tag).append('>')
                    .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(tag).append(">\n");
        }
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
